/*
 * Static entry points that the game calls. Almost every method forwards to the YoFiSdkImp
 * singleton, while the package version, build and name come from the application that
 * JuHeApplication recorded. The onResume, onPause and onDestroy hooks reach the SDK; onStart,
 * onRestart, onStop, onNewIntent and onActivityResult do nothing. getGameChannelId gives null
 * until init has taken effect.
 */
package com.juhe.juhesdk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.brinefen.sdk.IFlashCallback;
import com.brinefen.sdk.OnLoginCallback;
import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.data.GameData;
import com.brinefen.sdk.imp.middle.data.PayInfo;
import com.brinefen.sdk.imp.middle.taptap.TapTapSingleton;
import com.brinefen.sdk.utils.CommonUtils;
import com.juhe.juhesdk.app.JuHeApplication;

/**
 * 聚合 SDK 门面：把游戏的调用交给 YoFiSdkImp
 */
public class JuheSDK {

    public static void init(Activity activity, IFlashCallback cb) {
        // The orientation is read once, here. Anything other than landscape, including a square or
        // undefined orientation, counts as portrait.
        boolean isLandScape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        YoFiSdkImp.instance().initialize(activity, isLandScape, cb);
    }

    public static void login(Activity activity, OnLoginCallback cb) {
        YoFiSdkImp.instance().login(activity, cb);
    }

    public static void logout() {
        YoFiSdkImp.instance().logout();
    }

    public static void pay(Activity activity, PayInfo payInfo, IFlashCallback cb) {
        YoFiSdkImp.instance().pay(activity, payInfo, cb);
    }

    public static void exitGame() {
        // Finishes whatever activity YoFiSdkImp.getMainActivity returns; nothing else is closed
        // here.
        YoFiSdkImp.instance().getMainActivity().finish();
    }

    public static void showUserCenter() {
        YoFiSdkImp.instance().showUserCenter();
    }

    // 切换账号即登出；游戏收到登出回调后重新登录，登录页带上 isLoginOut
    public static void switchAccount(Activity activity) {
        // Only a logout happens here. The next login is left to the game's handling of the logout
        // callback.
        YoFiSdkImp.instance().logout();
    }

    public static void showContact(String roleId, String roleName, String serverId, String serverName) {
        YoFiSdkImp.instance().showContact(roleId, roleName, serverId, serverName);
    }

    public static void submitGameData(GameData gameData, int type) {
        YoFiSdkImp.instance().submitGameData(gameData, type);
    }

    public static void gameStage(String stage) {
        // The stage arrives as text. Anything that is not a decimal int, such as "1a" or null,
        // makes parseInt throw NumberFormatException.
        YoFiSdkImp.instance().gameStage(Integer.parseInt(stage));
    }

    // 初始化前为 null
    public static String getGameChannelId() {
        YoFiSdkImp sdk = YoFiSdkImp.instance();
        // The int channel becomes decimal text, so channel 7 gives "7".
        return sdk.isInitialized() ? "" + sdk.getAppChannel() : null;
    }

    public static String getAppPackageVersion() {
        // Reads through the application context, so this works before init, but
        // JuHeApplication.onCreate must already have run.
        return CommonUtils.instance().getAppVersionName(JuHeApplication.getInstance());
    }

    public static String getAppPackageBuild() {
        return "" + CommonUtils.instance().getAppVersionCode(JuHeApplication.getInstance());
    }

    public static String getAppPackageName() {
        return JuHeApplication.getInstance().getPackageName();
    }

    /**
     * No work is done for start, restart, stop, new intents or activity results.
     */
    public static void onStart(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onResume(Activity activity) {
        YoFiSdkImp.instance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        YoFiSdkImp.instance().onPause(activity);
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        YoFiSdkImp.instance().destory(activity);
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void tapTapOpenReview() {
        // Depends on TapTapSingleton.init having been given an activity beforehand.
        TapTapSingleton.getInstance().openReview();
    }
}
