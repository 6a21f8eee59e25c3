/*
 * Declares what the SDK implementation offers its callers: app and device identity getters,
 * lifecycle hooks, login and logout, payment, role and stage reports, and pages such as the user
 * centre, community and contact. Asynchronous operations report through IFlashCallback or
 * OnLoginCallback instead of return values, while the getters return their values directly.
 */
package com.brinefen.sdk.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brinefen.sdk.IFlashCallback;
import com.brinefen.sdk.OnLoginCallback;
import com.brinefen.sdk.imp.middle.data.GameData;
import com.brinefen.sdk.imp.middle.data.PayInfo;

import java.util.Map;

/**
 * SDK 对外接口
 */
public interface ISDKApi {
    String getOaid();

    String getAppId();

    String getAppKey();

    String getWechatAppId();

    String getPhoneNum();

    int getAge();

    /**
     * Returns a boxed Boolean, so a null result is possible and would throw if a caller unboxes
     * it.
     */
    Boolean isTourist();

    String getAppPrivateKey();

    /**
     * The channel is an int; JuheSDK.getGameChannelId turns it into decimal text.
     */
    int getAppChannel();

    String getImei();

    String getModel();

    String getDeviceId();

    String getOS();

    void getServerState(Activity mainActivity, IFlashCallback cb);

    /**
     * The orientation arrives as a flag; JuheSDK.init derives it from the activity's current
     * configuration.
     */
    void initialize(Activity mainActivity, boolean isLandScape, IFlashCallback cb);

    void loading(IFlashCallback callback);

    void destory(Context context);

    void setScreenIsLandScape(boolean isLandScape);

    void login(Activity activity, OnLoginCallback cb);

    /**
     * There are two logout forms. This one takes a role id, a content id and a callback; the
     * no-argument form below gives its caller no result through its signature.
     */
    void logout(String roleId, String contentId, IFlashCallback callback);

    void logout();

    void checkFcm(Activity activity, Intent intent, IFlashCallback callback);

    void active(String roleId, String contentId, IFlashCallback callback);

    void pay(Context context, PayInfo payInfo, IFlashCallback payCallback);

    void createRole(String roleId, String contentId, IFlashCallback callback);

    void submitName(Activity activity, Intent intent, IFlashCallback callback);

    void submitGameData(GameData gameData, int type);

    void gameStage(int stage);

    void level(String zone, String role, String level, IFlashCallback callback);

    void eventRecord(String key, Map<String, Object> data);

    void openCommunity(Activity activity, Intent intent);

    void bindPhone(Activity activity, IFlashCallback cb);

    void execute(Activity activity, Intent intent, IFlashCallback cb);

    String getSDKName();

    void checkRight(Activity activity);

    void error(Context context, String log, IFlashCallback callback);

    void onResume(Activity activity);

    void onPause(Activity activity);

    String getVersion();

    void showUserCenter();

    void showContact(String roleId, String roleName, String serverId, String serverName);
}
