/*
 * Requests the config at Constants.CDN_CONFIG_URL and, on success, stores its webUrl, serverUrl
 * and taskServerUrl through YoFiSdkImp's cache setters; a failure is only logged. beginFetch
 * returns at once and the result arrives later through the callback.
 */
package com.brinefen.sdk.utils;

import android.util.Log;

import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.common.Constants;
import com.brinefen.sdk.imp.middle.common.WebAPI;
import com.brinefen.sdk.web.WebAPICallback;

import org.json.JSONObject;

/**
 * 从 CDN 拉取 web、server、taskServer 地址并缓存，下次启动 initialize 时生效
 */
public class GetWebUrlFromCDNTool {
    public void beginFetch() {
        WebAPI.getCDNConfigParams(Constants.CDN_CONFIG_URL, new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject response) {
                YoFiSdkImp sdk = YoFiSdkImp.instance();
                // optString returns "" for a missing key, so an absent field writes an empty
                // string into the cache instead of leaving the old value.
                sdk.setCacheWebUrl(response.optString("webUrl"));
                sdk.setCacheServerUrl(response.optString("serverUrl"));
                sdk.setCacheTaskServerUrl(response.optString("taskServerUrl"));
            }

            @Override
            public void onFailure(int code, String message) {
                Log.d("GetWebUrlFromCDNTool", "拉取cdn配置失败 code=" + code);
            }
        });
    }
}
