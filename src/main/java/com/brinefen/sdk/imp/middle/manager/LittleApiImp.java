/*
 * A thin static layer over WebAPI. Each method reads the device id, package name, channel,
 * identifiers or SDK version from the YoFiSdkImp singleton at the moment of the call and forwards
 * them with the caller's arguments, so the singleton must already hold those values. Only logout
 * adapts the result, turning a WebAPICallback into an IFlashCallback. The role and stage reports
 * take no callback, so their caller gets no result.
 */
package com.brinefen.sdk.imp.middle.manager;

import com.brinefen.sdk.IFlashCallback;
import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.common.WebAPI;
import com.brinefen.sdk.imp.middle.data.GameData;
import com.brinefen.sdk.imp.middle.data.PayInfo;
import com.brinefen.sdk.web.WebAPICallback;

import org.json.JSONObject;

/**
 * 给 WebAPI 各请求补上 SDK 持有的设备 id、包名、渠道、androidId/oaid/mac 与 SDK 版本
 */
public class LittleApiImp {

    public static void deviceModel() {
        WebAPI.deviceModel();
    }

    public static void logout(String token, final IFlashCallback callback) {
        WebAPI.logout(token, new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Success reports the user id the singleton currently holds. The response body is
                // not read.
                callback.onSuccess(YoFiSdkImp.instance().getUserId());
            }

            @Override
            public void onFailure(int code, String message) {
                // Failure passes the server's code and message through unchanged.
                callback.onFailed(code, message);
            }
        });
    }

    public static void createOrder(String token, PayInfo payInfo, String appVersionName, WebAPICallback callback) {
        YoFiSdkImp sdk = YoFiSdkImp.instance();
        WebAPI.createOrder(token, payInfo, sdk.getDeviceId(), sdk.getPackageName(), sdk.getAppChannel(), appVersionName, callback);
    }

    public static void createRole(String token, GameData gameData) {
        WebAPI.createRole(token, gameData, YoFiSdkImp.instance().getAppChannel());
    }

    public static void roleLogin(String token, GameData gameData) {
        YoFiSdkImp sdk = YoFiSdkImp.instance();
        WebAPI.roleLogin(token, gameData, sdk.getDeviceId(), sdk.getAppChannel());
    }

    public static void roleLevel(String token, GameData gameData) {
        YoFiSdkImp sdk = YoFiSdkImp.instance();
        WebAPI.roleLevel(token, gameData, sdk.getDeviceId(), sdk.getAppChannel());
    }

    public static void gameStage(int stage, int versionCode, String versionName) {
        YoFiSdkImp sdk = YoFiSdkImp.instance();
        // The version code is sent as decimal text, so 42 becomes "42".
        WebAPI.gameStage(sdk.getDeviceId(), stage, "" + versionCode, versionName, sdk.getPackageName(), sdk.getDeviceId(), sdk.getAppChannel());
    }

    public static void sdkStage(int stage, int versionCode, String versionName) {
        YoFiSdkImp sdk = YoFiSdkImp.instance();
        // Unlike gameStage, this also sends the Android id, OAID and MAC address that the
        // singleton holds.
        WebAPI.sdkStage(sdk.getDeviceId(), stage, "" + versionCode, versionName, sdk.getPackageName(), sdk.getDeviceId(), sdk.getAppChannel(),
                sdk.getAndroidId(), sdk.getOaid(), sdk.getMac());
    }

    public static void getOrderStatus(String orderId, WebAPICallback callback) {
        WebAPI.getOrderStatus(orderId, callback);
    }

    public static void clientLog(String text, WebAPICallback callback) {
        WebAPI.clientLog(text, YoFiSdkImp.instance().getVersion(), callback);
    }
}
