/*
 * Wraps MdidSdkHelper.InitSdk, using the secret key given at construction, and forwards the
 * reported OAID to the AppIdsUpdater. The answer comes through the listener, not through a return
 * value.
 */
package com.brinefen.sdk.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * 向设备的 OAID 服务取 OAID，设备不支持时报告 ""
 */
public class YofiOaidDemoHelper {
    private final AppIdsUpdater listener;
    private final String secretKey;

    public YofiOaidDemoHelper(AppIdsUpdater listener, String secretKey) {
        this.listener = listener;
        this.secretKey = secretKey;
    }

    public void getDeviceIds(Context context, final boolean isGetOAID, boolean isGetVAID, boolean isGetAAID) {
        MdidSdkHelper.InitSdk(context, secretKey, new MdidSdkHelper.IIdentifierListener() {
            @Override
            public void onSupport(boolean isSupported, String oaid) {
                // An unsupported device and an isGetOAID of false both deliver an empty string, so
                // the listener is called in either case.
                listener.onIdsValid(isSupported && isGetOAID ? oaid : "");
            }
        });
    }

    public interface AppIdsUpdater {
        void onIdsValid(String ids);
    }
}
