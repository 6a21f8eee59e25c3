/*
 * Central implementation of ISDKApi, shared process-wide through instance(). It reads manifest
 * metadata and app resources, keeps key values in the "YoFiSdk" preferences, and starts the
 * analytics, attribution, OAID, one-key phone login and third-party login libraries. It then sends
 * login, payment, phone binding, user-center and contact requests to web view or container
 * screens. initialize must run first: it creates the activity list and preferences, marks the SDK
 * ready and starts an update check, and login calls made during that check wait for it to clear.
 * heartbeat and querySession reschedule themselves on timers while a login is recorded, and
 * screens reach shared state such as the token, stored callbacks and one-key login flags through
 * instance().
 */
package com.brinefen.sdk.imp.middle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.cmic.gen.sdk.view.AuthLoginCallBack;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.rich.oauth.callback.AuthLoginClickListener;
import com.rich.oauth.callback.AuthPageInListener;
import com.rich.oauth.callback.CheckboxCheckedChangeListener;
import com.rich.oauth.callback.CheckboxUnCheckedClickListener;
import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.PressBackListener;
import com.rich.oauth.callback.TokenCallback;
import com.rich.oauth.callback.UnCheckDialogAuthLoginListener;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.core.UIConfigBuild;
import com.rich.oauth.util.AuthConstants;
import com.rich.oauth.util.RichLogUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.brinefen.sdk.IFlashCallback;
import com.brinefen.sdk.OnHasNotchCallback;
import com.brinefen.sdk.OnLoginCallback;
import com.brinefen.sdk.activity.ContainerActivity;
import com.brinefen.sdk.activity.VerticalContainerActivity;
import com.brinefen.sdk.activity.WebPayView;
import com.brinefen.sdk.activity.YouFeiWebViewActivity;
import com.brinefen.sdk.imp.middle.common.Constants;
import com.brinefen.sdk.imp.middle.common.SQLFunction;
import com.brinefen.sdk.imp.middle.common.WebAPI;
import com.brinefen.sdk.imp.middle.data.GameData;
import com.brinefen.sdk.imp.middle.data.PayInfo;
import com.brinefen.sdk.imp.middle.dialog.FloatDialog;
import com.brinefen.sdk.imp.middle.dialog.LoadingDialog;
import com.brinefen.sdk.imp.middle.manager.LittleApiImp;
import com.brinefen.sdk.imp.middle.manager.UserManager;
import com.brinefen.sdk.imp.middle.taptap.TapTapSingleton;
import com.brinefen.sdk.interfaces.ISDKApi;
import com.brinefen.sdk.notchlib.INotchScreen;
import com.brinefen.sdk.notchlib.NotchScreenManager;
import com.brinefen.sdk.utils.CommonUtils;
import com.brinefen.sdk.utils.GetWebUrlFromCDNTool;
import com.brinefen.sdk.utils.ResUtils;
import com.brinefen.sdk.utils.ToastUtils;
import com.brinefen.sdk.utils.YofiOaidDemoHelper;
import com.brinefen.sdk.web.WebAPICallback;
import com.brinefen.sdk.web.WebResult;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk中间件
 */

public class YoFiSdkImp implements ISDKApi {
    /**
     * Set by the constructor and returned by instance(); it holds the most recently constructed
     * object and stays null until one is built.
     */
    private static YoFiSdkImp imp = null;
    private Handler handler = new Handler();
    /**
     * Created in initialize or lazily by the cache URL accessors; the app id, key, channel, IMEI,
     * package name and error getters read from it and throw if it was never created.
     */
    private SharedPreferences settings = null;
    /**
     * Set true by initializeAnway; login rejects calls while it is false, and a repeat initialize
     * only updates the activity and orientation and reshows the float window.
     */
    private boolean initialized = false;
    /**
     * Created on demand by execute with function code 4 and dropped by function code 5 or
     * hideFloat; maybeShowFloat and destory act on it only when it exists.
     */
    private FloatDialog floatWindow = null;
    /**
     * Stored by login and read through getLoginCallback by logout, pay and querySession, so login
     * must have stored it before those paths report events.
     */
    private OnLoginCallback loginCallback = null;
    private IFlashCallback payCallback = null;
    private IFlashCallback bindCallBack = null;
    private IFlashCallback syOneKeyLoginCallback = null; // 闪验一键登录回调
    private IFlashCallback syOneKeyLoginNativeCallJs = null; // 闪验一键登录->原生调用主动js

    /**
     * True while the server says an update is needed; login then parks its arguments in
     * checkUpdateloginActivity and checkUpdateloginCb instead of opening the page.
     */
    private boolean isCheckUpdate = false;
    private boolean isDebug = false;
    /**
     * Defaults used when the matching bool resource is missing; initialize overwrites each one
     * from resources inside its own try block.
     */
    private boolean isShowFloatButton = true;
    private boolean isShowGuest = true;
    private boolean isShowTapTap = false;
    private boolean isShowQQ = true;
    private boolean isShowThirdLogin = false;
    private boolean isShowSyOneKeyLogin = false;
    /**
     * Filled from the WECHAT_APPID and QQ_APPID string resources in initialize; the getters turn
     * null into "".
     */
    private String wechatAppId;
    private String qqAppId;
    private boolean isSyPreLoginSuccess = false;//闪验一键登录调起预取号
    /**
     * Guards doTxOneKeyGetToken against opening the page twice; it is cleared by the token result
     * and by the page-in listeners.
     */
    private boolean isNowOneKeyLogin = false;//闪验一键登录调起拉授权页
    private boolean isLoginWithoutAccount = false; //是否支持不要账号一键登录
    private String socketUrl;

    /**
     * Host activity from the latest initialize call; it is the context for preferences, toasts,
     * web pages and one-key login, so most calls need initialize first.
     */
    private Activity mainActivity = null;
    private String nickname = "";
    /**
     * An empty token counts as logged out for getPhoneNum, getAge and isTourist; it is also sent
     * with orders, role data, heartbeat and logout.
     */
    private String accessToken = "";
    private String userId = "";
    private String androidId = "";
    private String oaid = "";
    private String mac = "";
    /**
     * Pending login parked while isCheckUpdate is true; setIsCheckUpdate replays it once and then
     * clears both fields.
     */
    private Activity checkUpdateloginActivity = null;
    private OnLoginCallback checkUpdateloginCb = null;
    /**
     * Heartbeat delay in seconds, replaced by the server's intervalSecond on each successful
     * heartbeat; 30 gives a 30000 ms delay.
     */
    private int intervalSecond = 30;
    /**
     * Loaded from and saved to the "hasUserdOneKeyLogin" preference; once true, login no longer
     * fetches a one-key token automatically.
     */
    private boolean hasUserdOneKeyLogin = false;

    static final String LOG_TAG = "YoFiSdkImp";
    private boolean isLandScape;
    /**
     * Passed to each web view screen as the "isLoginOut" extra; loaded from the "logout"
     * preference in initialize and set true after a server logout.
     */
    private boolean isLoginOut;
    /**
     * heartbeat and querySession do nothing while this is false; initialize loads it from the
     * "hasLoginSuccess" preference.
     */
    private boolean hasLoginSuccess;
    private String uuid;
    /**
     * Stack of open SDK screens kept through addActivity and removeActivity; initialize creates
     * it, so those calls need initialize to have run.
     */
    private List<Activity> activityList;

    /**
     * initThirdLogin creates these only when third-party login is enabled, so both stay null
     * otherwise.
     */
    public Tencent mTencent;//qq
    public IWXAPI wxApi; //微信


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean getLandSpace() {
        return isLandScape;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every tracked activity but leaves the list unchanged; entries leave it only through
     * removeActivity.
     */
    public void clearAllActivity() {
        for (Activity activity : activityList) {
            activity.finish();
        }
    }

    /**
     * Returns the most recently added activity, or mainActivity when the list is empty.
     */
    public Activity getTopActivity() {
        if (activityList.size() == 0) {
            return mainActivity;
        }
        int index = activityList.size() - 1;
        return activityList.get(index);
    }

    public String getAndroidId() {
        return androidId;
    }

    @Override
    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getMac() {
        return mac;
    }

    @Override
    public String getAppId() {
        return this.settings.getString("YOFI_APPID", "");
    }

    @Override
    public String getAppKey() {
        return this.settings.getString("YOFI_APPKEY", "");
    }

    @Override
    public String getWechatAppId() {
        return wechatAppId == null ? "" : wechatAppId;
    }

    public String getQQAppId() {
        return qqAppId == null ? "" : qqAppId;
    }


    @Override
    public String getPhoneNum() {
        // Account details come from UserManager only while a token is held; without one these
        // three getters return "", 0 and false.
        if (this.accessToken != null && this.accessToken.length() > 0) {
            return UserManager.instance().getPhoneNumber();
        }
        return "";
    }

    @Override
    public int getAge() {
        if (this.accessToken != null && this.accessToken.length() > 0) {
            return UserManager.instance().getAge();
        }
        return 0;
    }

    @Override
    public Boolean isTourist() {
        if (this.accessToken != null && this.accessToken.length() > 0) {
            return UserManager.instance().isTourist();
        }
        return false;
    }

    public Boolean getIsDebug() {
        return isDebug;
    }

    public boolean isShowGuest() {
        return isShowGuest;
    }

    public boolean isShowTapTap() {
        return isShowTapTap;
    }

    public boolean isShowQQ() {
        return isShowQQ;
    }

    public boolean isShowThirdLogin() {
        return isShowThirdLogin;
    }

    public boolean isShowSyOneKeyLogin() {
        return isShowSyOneKeyLogin;
    }

    public boolean isSyPreLoginSuccess() {
        return isSyPreLoginSuccess;
    }

    public Boolean getIsShowFloatButton() {
        return isShowFloatButton;
    }

    @Override
    public String getAppPrivateKey() {
        return this.settings.getString("YOFI_PRIVATEKEY", "");
    }

    @Override
    public int getAppChannel() {
        return this.settings.getInt("YOFI_CHANNEL", 0);
    }


    @Override
    public String getImei() {
        return this.settings.getString("YOFI_IMEI", "");
    }

    public String getPackageName() {
        return this.settings.getString("YOFI_PACKAGENAME", "");
    }

    public boolean getLoginWithoutAccount() {
        return this.isLoginWithoutAccount;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getDeviceId() {
        // Returns the stored YOFI_IMEI value, which initialize fills from CommonUtils.getUniqueID
        // when the key is absent.
        return YoFiSdkImp.instance().getImei();
    }

    @Override
    public String getOS() {
        return Build.VERSION.RELEASE;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nick) {
        nickname = nick;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    /**
     * Creates the preferences from mainActivity when initialize has not yet done so, so
     * mainActivity must be set. The file is the same "YoFiSdk" that initialize and logout use.
     */
    public String getCacheWebUrl() {
        if (this.settings == null) {
            this.settings = mainActivity.getSharedPreferences("YoFiSdk", Context.MODE_PRIVATE);
        }
        return this.settings.getString("cacheWebUrl", "");
    }

    /**
     * commit writes synchronously, so the value is on disk when the call returns; initialize reads
     * it back on the next start to replace the web domain constant.
     */
    public void setCacheWebUrl(String urlString) {
        if (this.settings == null) {
            this.settings = mainActivity.getSharedPreferences("YoFiSdk", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = this.settings.edit();
        editor.putString("cacheWebUrl", urlString);
        editor.commit();
    }

    public String getCacheServerUrl() {
        if (this.settings == null) {
            this.settings = mainActivity.getSharedPreferences("YoFiSdk", Context.MODE_PRIVATE);
        }
        return this.settings.getString("cacheServerUrl", "");
    }

    /**
     * Same pattern as setCacheWebUrl; initialize copies the stored value into the server URL
     * constant for the current debug mode.
     */
    public void setCacheServerUrl(String urlString) {
        if (this.settings == null) {
            this.settings = mainActivity.getSharedPreferences("YoFiSdk", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = this.settings.edit();
        editor.putString("cacheServerUrl", urlString);
        editor.commit();
    }

    public String getCacheTaskServerUrl() {
        if (this.settings == null) {
            this.settings = mainActivity.getSharedPreferences("YoFiSdk", Context.MODE_PRIVATE);
        }
        return this.settings.getString("cacheTaskServerUrl", "");
    }

    public void setCacheTaskServerUrl(String urlString) {
        if (this.settings == null) {
            this.settings = mainActivity.getSharedPreferences("YoFiSdk", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = this.settings.edit();
        editor.putString("cacheTaskServerUrl", urlString);
        editor.commit();
    }

    /**
     * Replays a login that arrived while the update check was running, using the saved activity
     * and callback, then forgets them so the replay happens once. The replay runs for either value
     * of the flag.
     */
    public void setIsCheckUpdate(boolean value) {
        this.isCheckUpdate = value;
        Log.d("setIsCheckUpdate", "setIsCheckUpdate: " + value);
        if (this.checkUpdateloginActivity != null && this.checkUpdateloginCb != null) {
            login(this.checkUpdateloginActivity, this.checkUpdateloginCb);
            this.checkUpdateloginActivity = null;
            this.checkUpdateloginCb = null;
        }
    }

    public OnLoginCallback getLoginCallback() {
        return loginCallback;
    }

    public void setLoginOut(boolean isLoginOut) {
        this.isLoginOut = isLoginOut;
    }

    public void setHasLoginSuccess(boolean hasLoginSuccess) {
        this.hasLoginSuccess = hasLoginSuccess;
    }

    public void setSyPreLoginSuccess(boolean isSuccess) {
        this.isSyPreLoginSuccess = isSuccess;
    }

    public IFlashCallback getSyOneKeyLoginCallback() {
        return syOneKeyLoginCallback;
    }

    public void setSyOneKeyLoginCallback(IFlashCallback syOneKeyLoginCallback) {
        this.syOneKeyLoginCallback = syOneKeyLoginCallback;
    }

    public IFlashCallback getSyOneKeyLoginNativeCallJs() {
        return syOneKeyLoginNativeCallJs;
    }

    public void setSyOneKeyLoginNativeCallJs(IFlashCallback syOneKeyLoginNativeCallJs) {
        this.syOneKeyLoginNativeCallJs = syOneKeyLoginNativeCallJs;
    }

    public IFlashCallback getBindCallBack() {
        return bindCallBack;
    }

    public IFlashCallback getPayCallback() {
        return payCallback;
    }

    public void setLoginCallback(OnLoginCallback cb) {
        loginCallback = cb;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Reads any string key from the preferences and returns "" when the key is absent.
     */
    public String getError(String key) {
        return this.settings.getString(key, "");
    }

    public void setUuid(String value) {
        this.uuid = value;
    }

    public String getUuid() {
        return this.uuid;
    }


    /**
     * Reports the state as the JSON string {"code":0,"state":N}. A failed request also goes to
     * onSuccess, with state 0; only an inactive network reaches onFailed. If the response has no
     * "data" object the puts are skipped and "{}" is sent.
     */
    @Override
    public void getServerState(final Activity mainActivity, final IFlashCallback cb) {

        // Gives CommonUtils this activity before its network check is used.
        CommonUtils.instance().init(mainActivity);
        if (!CommonUtils.instance().isNetWorkActive()) {
            Log.v(LOG_TAG, "network is bad");
            cb.onFailed(WebResult.NETWORK_NOT_ALLOWED.code, "");
            return;
        }

        final String packageName = mainActivity.getPackageName();

        final String appVersionName = CommonUtils.instance().getAppVersionName(mainActivity);

        // getIdentifier returns 0 for a missing resource, so the YOFI_CHANNEL integer must exist
        // or this lookup throws.
        int yofiChannel = mainActivity.getResources().getInteger(mainActivity.getResources().getIdentifier("YOFI_CHANNEL", "integer", mainActivity.getPackageName()));

        mainActivity.getResources().getString(mainActivity.getResources().getIdentifier("YOFI_APPID", "string", mainActivity.getPackageName())).trim();

        mainActivity.getResources().getString(mainActivity.getResources().getIdentifier("YOFI_APPKEY", "string", mainActivity.getPackageName()));

        WebAPI.getServerState(packageName, yofiChannel, appVersionName, new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject cbResult = new JSONObject();
                try {
                    JSONObject result = response.getJSONObject("data");
                    cbResult.put("code", 0);
                    cbResult.put("state", result.getInt("state"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                cb.onSuccess(cbResult.toString());
            }

            @Override
            public void onFailure(int code, String message) {
                JSONObject cbResult = new JSONObject();
                try {
                    cbResult.put("code", 0);
                    cbResult.put("state", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                cb.onSuccess(cbResult.toString());
            }
        });
    }

    /**
     * Poll delay for querySession and a socket heartbeat value, both in seconds; getInitParams
     * replaces them when the server sends them.
     */
    private int chatIntervalSecond = 300;
    private int wsHeartbeatIntervalSecond = 1;

    public int getChatIntervalSecond() {
        return this.chatIntervalSecond;
    }

    public int getWsHeartbeatIntervalSecond() {
        return this.wsHeartbeatIntervalSecond;
    }

    public String getSocketUrl() {
        return this.socketUrl;
    }

    /**
     * Stores the socket URL and timing values that are present and keeps the defaults for missing
     * keys. Both the success and failure paths end in cb.onSuccess; only an inactive network calls
     * onFailed.
     */
    public void getInitParams(final IFlashCallback cb) {

        if (!CommonUtils.instance().isNetWorkActive()) {
            Log.v(LOG_TAG, "network is bad");
            cb.onFailed(WebResult.NETWORK_NOT_ALLOWED.code, "");
            return;
        }


        WebAPI.getInitParams(new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject cbResult = new JSONObject();
                try {
                    JSONObject result = response.getJSONObject("data");
                    if (result.has("wsUrl")) {
                        YoFiSdkImp.this.socketUrl = result.getString("wsUrl");
                    }

                    if (result.has("wsHeartbeatIntervalSecond")) {
                        YoFiSdkImp.this.wsHeartbeatIntervalSecond = result.getInt("wsHeartbeatIntervalSecond");
                    }

                    if (result.has("chatIntervalSecond")) {
                        YoFiSdkImp.this.chatIntervalSecond = result.getInt("chatIntervalSecond");
                    }

                    // The success path passes an empty string, not cbResult. A data object that
                    // fails to parse is answered as a failed request.
                    cbResult.put("code", 0);
                    cb.onSuccess("");
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(1, "");
                }

            }

            @Override
            public void onFailure(int code, String message) {
                JSONObject cbResult = new JSONObject();
                try {
                    cbResult.put("code", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                cb.onSuccess(cbResult.toString());
            }
        });
    }

    /**
     * Reads configuration from manifest metadata and resources, stores ids in preferences,
     * restores cached server URLs, then starts the analytics, attribution, OAID, one-key login and
     * third-party login libraries. mainActivity and the orientation are updated even on repeat
     * calls.
     */
    @Override
    public void initialize(Activity mainActivity, boolean isLandScape, IFlashCallback cb) {

        this.isLandScape = isLandScape;
        this.mainActivity = mainActivity;
        if (initialized) {
            maybeShowFloat();
            return;
        }
        final String packageName = mainActivity.getPackageName();
        Log.d("packageName", packageName);


        // A missing YOFI_IS_DEBUG entry leaves isDebug false; the flag decides which Constants
        // URLs the cached values replace below and which domain getWebUrl uses.
        try {
            PackageManager pm = mainActivity.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                isDebug = applicationInfo.metaData.getBoolean("YOFI_IS_DEBUG");
            }
        } catch (Exception e) {

        }

        if (activityList == null) {
            activityList = new LinkedList<>();
        }
        androidId = Settings.System.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        mac = CommonUtils.instance().getMac(mainActivity);


        // Each optional bool is read in its own try block, so a missing resource keeps the field
        // default: isShowGuest stays true and isShowTapTap stays false.
        try {
            isShowFloatButton = mainActivity.getResources().getBoolean(mainActivity.getResources().getIdentifier("YOFI_SHOW_FLOAT_BUTTON", "bool", mainActivity.getPackageName()));
        } catch (Exception e) {
        }

        try {
            isShowGuest = mainActivity.getResources().getBoolean(mainActivity.getResources().getIdentifier("GUEST_SHOW", "bool", mainActivity.getPackageName()));
        } catch (Exception e) {
        }


        try {
            isLoginWithoutAccount = mainActivity.getResources().getBoolean(mainActivity.getResources().getIdentifier("YOFI_LOGIN_WITHOUT_ACCOUNT", "bool", mainActivity.getPackageName()));
        } catch (Exception e) {
        }

        try {
            isShowTapTap = mainActivity.getResources().getBoolean(mainActivity.getResources().getIdentifier("TAPTAP_SHOW", "bool", mainActivity.getPackageName()));
        } catch (Exception e) {
        }

        try {
            isShowThirdLogin = mainActivity.getResources().getBoolean(mainActivity.getResources().getIdentifier("THIRD_LOGIN_SHOW", "bool", mainActivity.getPackageName()));
        } catch (Exception e) {
        }

        try {
            isShowSyOneKeyLogin = mainActivity.getResources().getBoolean(mainActivity.getResources().getIdentifier("SY_ONEKEY_LOGIN_SHOW", "bool", mainActivity.getPackageName()));
        } catch (Exception e) {
        }

        try {
            isShowQQ = mainActivity.getResources().getBoolean(mainActivity.getResources().getIdentifier("IS_SHOW_QQ", "bool", mainActivity.getPackageName()));
        } catch (Exception e) {
        }

        Log.d("TAG", "isLoginWithoutAccount: " + isLoginWithoutAccount + "," + "isShowGuest:" + isShowGuest);
        Log.d("TAG", "isShowQQ: " + isShowQQ + "," + "isShowThirdLogin:" + isShowThirdLogin + "," + "isShowSyOneKeyLogin:" + isShowSyOneKeyLogin);

        // Both ids share one try block, so a missing WECHAT_APPID also skips QQ_APPID and both
        // getters return "".
        try {
            wechatAppId = mainActivity.getResources().getString(mainActivity.getResources().getIdentifier("WECHAT_APPID", "string", mainActivity.getPackageName()));
            qqAppId = mainActivity.getResources().getString(mainActivity.getResources().getIdentifier("QQ_APPID", "string", mainActivity.getPackageName()));
            Log.d("TAG", "wechatAppId: " + wechatAppId + "," + "qqAppId" + qqAppId);
        } catch (Exception e) {
        }


        UserManager.instance().init(mainActivity);
        SQLFunction.initTable(mainActivity);

        CommonUtils.instance().init(mainActivity);
        Log.v(LOG_TAG, "init start");
        // An inactive network only shows a toast; initialization carries on.
        if (!CommonUtils.instance().isNetWorkActive()) {
            Log.v(LOG_TAG, "network is bad");
            ToastUtils.show(mainActivity, "网络已断开，请连接网络");
        }
        Log.v(LOG_TAG, "network is good");

        if (this.settings == null) {
            this.settings = mainActivity.getSharedPreferences("YoFiSdk", Context.MODE_PRIVATE);
        }

        // These flags survive restarts: logout and login write the same keys, and login and
        // heartbeat use the loaded values.
        this.isLoginOut = settings.getBoolean("logout", false);
        this.hasLoginSuccess = settings.getBoolean("hasLoginSuccess", false);
        this.hasUserdOneKeyLogin = settings.getBoolean("hasUserdOneKeyLogin", false);

        SharedPreferences.Editor editor = this.settings.edit();
        // The unique id is generated once and later starts keep the stored value; a null id leaves
        // the key unset, so getImei returns "".
        String imei = settings.getString("YOFI_IMEI", "");
        if (imei == null || imei.length() <= 0) {
            String uniqueID = CommonUtils.instance().getUniqueID(mainActivity);
            if (uniqueID != null)
                editor.putString("YOFI_IMEI", uniqueID);
        }
        // Unlike the optional flags, these lookups are outside any try block, so the YOFI_APPID,
        // YOFI_APPKEY and YOFI_CHANNEL resources must exist. The app id is trimmed before it is
        // stored.
        editor.putString("YOFI_APPID", mainActivity.getResources().getString(mainActivity.getResources().getIdentifier("YOFI_APPID", "string", mainActivity.getPackageName())).trim());
        editor.putString("YOFI_APPKEY", mainActivity.getResources().getString(mainActivity.getResources().getIdentifier("YOFI_APPKEY", "string", mainActivity.getPackageName())));
        editor.putInt("YOFI_CHANNEL", mainActivity.getResources().getInteger(mainActivity.getResources().getIdentifier("YOFI_CHANNEL", "integer", mainActivity.getPackageName())));
        editor.putString("YOFI_PACKAGENAME", packageName);
        editor.commit();


        // A cached URL from an earlier run replaces the built-in domain for the current mode; with
        // isDebug true and a cached value, DEBUG_WEB_DOMAIN_SERVER_URL takes that value and
        // getWebUrl builds on it.
        String cacheUrl = getCacheWebUrl();
        if (cacheUrl.length() > 0) {
            Log.d("cacheUrl", "获取的缓存web地址 =  " + cacheUrl);
            if (getIsDebug()) {
                Constants.DEBUG_WEB_DOMAIN_SERVER_URL = cacheUrl;
            } else {
                Constants.WEB_DOMAIN_SERVER_URL = cacheUrl;
            }
        }

        String cacheServerUrl = getCacheServerUrl();
        if (cacheServerUrl.length() > 0) {
            Log.d("cacheServerUrl", "获取的缓存server地址 =  " + cacheServerUrl);
            if (getIsDebug()) {
                Constants.DEBUG_SERVER_URL = cacheServerUrl;
            } else {
                Constants.SERVER_URL = cacheServerUrl;
            }
        }

        String cacheTaskServerUrl = getCacheTaskServerUrl();
        if (cacheTaskServerUrl.length() > 0) {
            Log.d("cacheTaskServerUrl", "获取的缓存TaskServer地址 =  " + cacheTaskServerUrl);
            if (getIsDebug()) {
                Constants.DEBUG_TASK_SERVER_URL = cacheTaskServerUrl;
            } else {
                Constants.TASK_SERVER_URL = cacheTaskServerUrl;
            }
        }

        new GetWebUrlFromCDNTool().beginFetch();

        // A cached OAID is set at once, so getOaid has a value before the asynchronous lookup
        // below reports.
        String cacheOaid = this.settings.getString("YOFI_OAID", "");
        if (cacheOaid.length() > 0) {
            YoFiSdkImp.instance().setOaid(cacheOaid);
        }

        // The channel read back from preferences becomes the AppLog channel string; for example
        // channel 5 gives "5". The toutiao_id resource must exist.
        final String channel = "" + YoFiSdkImp.instance().getAppChannel();
        String appID = mainActivity.getResources().getString(mainActivity.getResources().getIdentifier("toutiao_id", "string", mainActivity.getPackageName()));
        Log.d("toutiaoAppId:", appID);
        final InitConfig config = new InitConfig(appID, channel);
        config.setUriConfig(0);
        config.setImeiEnable(false);
        config.setAutoTrackEnabled(false);
        AppLog.setEncryptAndCompress(true);
        config.setEnablePlay(true);
        config.setLogEnable(false);
        config.setLogger(new ILogger() {
            @Override
            public void log(String s, Throwable throwable) {

                Log.d("AppLog------->: ", s + "");
            }
        });

        BDConvert.getInstance().init(mainActivity, AppLog.getInstance());
        AppLog.init(mainActivity, config);
        // Runs after isShowSyOneKeyLogin and mainActivity are set above, because it reads both.
        initTxOneKeyLogin();

        LittleApiImp.deviceModel();

        TapTapSingleton.getInstance().init(mainActivity);


        //获取oaid
        YofiOaidDemoHelper.AppIdsUpdater oaidListener = new YofiOaidDemoHelper.AppIdsUpdater() {
            @Override
            public void onIdsValid(String oaidResult) {
                // Any reported value is kept in memory, but only a non-empty one is written to
                // preferences, so an empty report leaves an earlier cached OAID in place.
                Log.d("oaid", "获取到oaid = " + oaidResult);
                YoFiSdkImp.instance().setOaid(oaidResult);
                //获取到oaid存储到cache中
                if (oaidResult != null && oaidResult.length() > 0) {
                    SharedPreferences.Editor editor = YoFiSdkImp.this.settings.edit();
                    editor.putString("YOFI_OAID", oaidResult);
                    editor.commit();
                }
            }
        };


        String msaSecretKey = "msaoaidsec";
        // The listener may run after initialize returns; it writes through this.settings, which
        // was created above.
        new YofiOaidDemoHelper(oaidListener, msaSecretKey).getDeviceIds(mainActivity, true, false, false);


        //初始化快手sdk
        String kuaishou_appid = mainActivity.getResources().getString(mainActivity.getResources().getIdentifier("kuaishou_id", "string", mainActivity.getPackageName()));
        String kuaishou_channel = mainActivity.getResources().getString(mainActivity.getResources().getIdentifier("kuaishou_channel", "string", mainActivity.getPackageName()));
        String ks_app_name = mainActivity.getResources().getString(mainActivity.getResources().getIdentifier("ks_app_name", "string", mainActivity.getPackageName()));
        // A kuaishou_id of "0" skips TurboAgent setup, but all three string resources must still
        // exist because they are read first.
        if (!kuaishou_appid.equals("0")) {
            TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(mainActivity).setAppId(kuaishou_appid).setAppName(ks_app_name).setAppChannel(kuaishou_channel).setEnableDebug(true).build();
            TurboAgent.init(turboConfig);
        }


        initThirdLogin(mainActivity);

        // 初始化 resources
        this.initializeAnway(mainActivity, true);
        // Success is reported at once, before the update check or any library callback finishes.
        cb.onSuccess("");
    }

    /**
     * 闪验一键登录
     * <p>
     * 1 初始化
     * 2 预取号
     * 3 拉起一键授权登录页
     */
    private void initTxOneKeyLogin() {
        // Nothing runs unless SY_ONEKEY_LOGIN_SHOW is true. After a successful init a pre-login
        // starts with a timeout of 8000, and its result is kept only in isSyPreLoginSuccess.
        if (isShowSyOneKeyLogin) {
            //1 初始化
            final String appId = mainActivity.getResources().getString(mainActivity.getResources().getIdentifier("tx_sy_onekey_appid", "string", mainActivity.getPackageName()));
            RichAuth.getInstance().init(mainActivity, appId, new InitCallback() {
                @Override
                public void onInitSuccess() {
                    RichLogUtil.e("腾讯闪验登录初始化成功");
                    // 2 预取号
                    txOneKeyPreLogin(8000, new IFlashCallback() {
                        @Override
                        public void onSuccess(String result) {

                        }

                        @Override
                        public void onFailed(int code, String message) {

                        }
                    });
                }

                @Override
                public void onInitFailure(String reason) {
                    RichLogUtil.e("腾讯闪验登录初始化失败 " + reason);
                }
            });
        }
    }

    // 初始化 微信、QQ sdk
    public void initThirdLogin(Activity mainActivity) {
        // When third-party login is off, wxApi and mTencent stay unset.
        if (!isShowThirdLogin) {
            return;
        }

        String wxAppId = getWechatAppId();
        // 注册到微信
        wxApi = WXAPIFactory.createWXAPI(mainActivity, wxAppId);
        Boolean isWxReg = wxApi.registerApp(wxAppId);
        Log.d("wxAppId:", wxAppId);
        Log.d("wxReg 微信注册:", isWxReg ? "true" : "false");

        String qqAppId = YoFiSdkImp.instance().getQQAppId();
        // 注册QQ
        mTencent = Tencent.createInstance(qqAppId, mainActivity.getApplicationContext());
        Log.d("qqAppId:", qqAppId);
    }

    /**
     * Marks the SDK ready before the update check starts, so a login made during the check is
     * parked instead of being rejected as uninitialised.
     */
    private void initializeAnway(final Activity mainActivity, boolean isResourceInit) {
        Log.v(LOG_TAG, "resource init 1");
        this.initialized = true;
        Log.v(LOG_TAG, "resource init success");
        this.checkUpdate(mainActivity);
    }

    /**
     * 获取 加载url
     * :0 主url  %@/#/
     * :1 绑定手机号   %@/#/bind
     * :2 用户中心   %@/#/user
     * :3 实名注册   %@/#/auth
     */
    public String getWebUrl(int type) {
        // A type outside 0 to 3 leaves url null. The domain is read on each call, so a value
        // changed in Constants takes effect without a restart.
        String serverUrl;
        if (YoFiSdkImp.instance().getIsDebug()) {
            serverUrl = Constants.DEBUG_WEB_DOMAIN_SERVER_URL;
        } else {
            serverUrl = Constants.WEB_DOMAIN_SERVER_URL;
        }
        String url = null;
        if (type == 0) {
            url = serverUrl + "#/";
        } else if (type == 1) {
            url = serverUrl + "#/bind";
        } else if (type == 2) {
            url = serverUrl + "#/user";
        } else if (type == 3) {
            url = serverUrl + "#/auth";
        }
        Log.d("getWebUrl", "sdk地址=" + url);
        return url;
    }


    /**
     * Returns the last constructed object; callers get null before any construction.
     */
    public static YoFiSdkImp instance() {
        return imp;
    }

    /**
     * Each construction replaces the shared instance.
     */
    public YoFiSdkImp() {
        imp = this;
    }

    /**
     * Shows the float window only when execute has created it earlier and it is hidden.
     */
    public void maybeShowFloat() {
        if (floatWindow != null) {
            if (!floatWindow.isShowing()) {
                floatWindow.show();
            }
        }
    }

    @Override
    public void loading(IFlashCallback callback) {
    }

    @Override
    public void destory(Context context) {
        if (floatWindow != null) {
            floatWindow.dismiss();
        }
        TapTapSingleton.getInstance().onDestory();
    }

    @Override
    public void setScreenIsLandScape(boolean isLandScape) {
        this.isLandScape = isLandScape;
    }

    @Override
    public void login(Activity activity, OnLoginCallback cb) {
        // The update check is tested before initialized, so a login during the check is parked
        // even on an uninitialised SDK and runs later through setIsCheckUpdate.
        if (this.isCheckUpdate) {
            // 版本检查中，检查结束后再登录
            checkUpdateloginActivity = activity;
            checkUpdateloginCb = cb;
            return;
        }
        if (this.initialized == false) {
            cb.onLoginFailed(64532, "SDK未初始化");
            return;
        }

        // Stored before the page opens, so screens reached from it can answer through
        // getLoginCallback.
        loginCallback = cb;
        Intent intent = new Intent(activity, YouFeiWebViewActivity.class);
        intent.putExtra("isLoginOut", isLoginOut);
        intent.putExtra("url", getWebUrl(0));
        activity.startActivity(intent);

        // A one-key token is fetched with the web login page only when pre-login has succeeded and
        // the flag is not yet set; the token goes to syOneKeyLoginNativeCallJs when a screen has
        // set it.
        RichLogUtil.e("调用login登录时: 预登录状态=" + isSyPreLoginSuccess + ",是否使用过一键登录hasUserdOneKeyLogin=" + hasUserdOneKeyLogin);
        // 是否预取号成功，和是否使用过 一键登录功能
        if (isSyPreLoginSuccess && !hasUserdOneKeyLogin) {

            txOneKeyGetToken(new IFlashCallback() {
                @Override
                public void onSuccess(String result) {
                    // 原生主动调用js，传递免密一键登录token
                    if (syOneKeyLoginNativeCallJs != null) {
                        syOneKeyLoginNativeCallJs.onSuccess(result);
                    }
                }

                @Override
                public void onFailed(int code, String message) {

                }
            });
        }
        // 第一次登录
        if (!hasUserdOneKeyLogin) {
            // The flag is saved on the first login call even when no token fetch was made, so
            // later logins skip the fetch.
            hasUserdOneKeyLogin = true;
            mainActivity.getSharedPreferences("YoFiSdk", Context.MODE_PRIVATE).edit().putBoolean("hasUserdOneKeyLogin", true).commit();
        }
    }

    @Override
    public void logout(String roleId, String contentId, IFlashCallback callback) {

    }

    @Override
    public void logout() {
        // The local state changes only after the server agrees. A failure with the token error is
        // still reported as a logout, with type "2", and other failures are silent.
        YoFiSdkImp.this.logout(accessToken, new IFlashCallback() {
            @Override
            public void onSuccess(String result) {
                SharedPreferences settings = YoFiSdkImp.this.mainActivity.getSharedPreferences("YoFiSdk", Context.MODE_PRIVATE);
                settings.edit().putBoolean("logout", true).commit();
                settings.edit().putBoolean("hasLoginSuccess", false).commit();

                YoFiSdkImp.instance().hideFloat();

                YoFiSdkImp.instance().setLoginOut(true);
                YoFiSdkImp.instance().setHasLoginSuccess(false);
                YoFiSdkImp.instance().getLoginCallback().onLogoutSuccess(result);
                UserManager.instance().clearSession();
            }

            @Override
            public void onFailed(int code, String message) {
                if (code == WebResult.TOKEN_ERROR_111.code) {
                    JSONObject cbObj = new JSONObject();
                    try {
                        cbObj.put("type", "2");
                    } catch (JSONException e) {
                    }
                    YoFiSdkImp.instance().getLoginCallback().onLogoutSuccess(cbObj.toString());
                }
            }
        });
    }

    /**
     * Passes the token and callback straight to LittleApiImp.logout.
     */
    public void logout(String token, final IFlashCallback callback) {
        LittleApiImp.logout(token, callback);
    }

    @Override
    public void checkFcm(Activity activity, Intent intent, IFlashCallback callback) {

    }

    @Override
    public void active(String roleId, String contentId, IFlashCallback callback) {

    }


    /**
     * The callback is kept for screens opened later; this method never calls it. context must be
     * an Activity, because the pay pages are started from it.
     */
    @Override
    public void pay(final Context context, final PayInfo payInfo, final IFlashCallback payCallback) {

        // Kept in a field so later screens can read it through getPayCallback.
        this.payCallback = payCallback;

        String appVersionName = CommonUtils.instance().getAppVersionName(context);
        // The "paying" string resource must exist in the context's package; the dialog is
        // dismissed in both outcomes.
        final LoadingDialog dialog = new LoadingDialog(context, context.getResources().getString(context.getResources().getIdentifier("paying", "string", context.getPackageName())));
        dialog.show();
        LittleApiImp.createOrder(accessToken, payInfo, appVersionName, new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject response) {

                Log.v("bicgod", response.toString());

                dialog.dismiss();
                try {
                    int code = response.getInt("code");
                    JSONObject result = response.getJSONObject("data");
                    String msg = response.getString("msg");

                    // With code 0, alipayH5 equal to 1 opens WebPayView with the order id and
                    // amount; any other value opens ContainerActivity with function code 3, the
                    // sandbox flag and the PayInfo parcel.
                    if (code == 0) {
                        String orderId = result.getString("orderId");
                        int alipayH5 = result.getInt("alipayH5");
                        int sandbox = result.getInt("isSandbox");
                        if (alipayH5 == 1) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(context, WebPayView.class);
                            bundle.putString("APP_ORDER_ID", orderId);
                            bundle.putString("APP_ORDER_AMOUNT", payInfo.getAmount());
                            bundle.putBoolean("BOTH_H5", true);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else {

                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt("FUNCTION_CODE", 3);
                            bundle.putInt("SANDBOX", sandbox);
                            bundle.putParcelable("PAY_INFO", payInfo);
                            bundle.putString("APP_ORDER_ID", orderId);
                            intent.putExtras(bundle);
                            intent.setClass(context, ContainerActivity.class);
                            context.startActivity(intent);
                        }

                    } else if (code == WebResult.TOKEN_ERROR_111.code) {
                        // An expired token hides the float window, shows a toast and reports a
                        // logout of type "2" through the login callback.
                        YoFiSdkImp.instance().hideFloat();
                        ToastUtils.show(YoFiSdkImp.this.mainActivity, "登录过期，请重新登录");
                        JSONObject cbObj = new JSONObject();
                        try {
                            cbObj.put("type", "2");
                        } catch (JSONException e) {
                        }
                        YoFiSdkImp.instance().getLoginCallback().onLogoutSuccess(cbObj.toString());
                    } else {
                        ToastUtils.show(context, msg);
                    }

                } catch (Exception e) {
                    // Any parse error, such as a missing "data" or "orderId", becomes a failure
                    // with a network message, which dismisses the dialog again and shows a toast.
                    Log.v("bicgod", e.toString());
                    e.printStackTrace();
                    onFailure(1, "网络异常，请检查网络是否正常");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                dialog.dismiss();
                ToastUtils.show(context, message);
            }
        });
    }


    @Override
    public void createRole(String roleId, String contentId, IFlashCallback callback) {

    }

    @Override
    public void submitName(Activity activity, Intent intent, IFlashCallback callback) {

    }


    @Override
    public void submitGameData(final GameData gameData, final int type) {
        // Other type values are ignored; each branch sends the access token with the game data.
        if (type == Constants.SUBMIT_TYPE.CREATE.getValue()) {
            LittleApiImp.createRole(accessToken, gameData);

        } else if (type == Constants.SUBMIT_TYPE.LOGIN.getValue()) {
            LittleApiImp.roleLogin(accessToken, gameData);

        } else if (type == Constants.SUBMIT_TYPE.LEVELUP.getValue()) {
            LittleApiImp.roleLevel(accessToken, gameData);
        }
    }

    @Override
    public void gameStage(final int stage) {

        // Calls before mainActivity is set are dropped, because the version lookup needs it.
        if (mainActivity == null) return;

        int gameStage = UserManager.instance().getGameStage();

        // Stages only move forward: with stored stage 2, stage 3 is reported and saved, while
        // stage 2 or 1 returns at once.
        if (stage <= gameStage) return;

        int versionCode = CommonUtils.instance().getAppVersionCode(mainActivity);
        String versionName = CommonUtils.instance().getAppVersionName(mainActivity);

        LittleApiImp.gameStage(stage, versionCode, versionName);
        UserManager.instance().setGameStage(stage);
    }


    @Override
    public void level(String zone, String role, String level, IFlashCallback callback) {

    }

    public void sdkStage(final int stage) {

        // Same forward-only rule as gameStage, tracked separately through UserManager's sdk stage.
        if (mainActivity == null) return;

        int sdkStage = UserManager.instance().getSdkStage();

        if (stage <= sdkStage) return;

        int versionCode = CommonUtils.instance().getAppVersionCode(mainActivity);
        String versionName = CommonUtils.instance().getAppVersionName(mainActivity);

        LittleApiImp.sdkStage(stage, versionCode, versionName);
        UserManager.instance().setSdkStage(stage);

    }

    public void heartbeat() {
        // Polls while a login is recorded and posts the next call after intervalSecond seconds; a
        // body that fails to parse still reschedules with the previous interval.
        if (hasLoginSuccess) {
            WebAPI.heartbeat(accessToken, new WebAPICallback() {
                @Override
                public void onSuccess(JSONObject response) {

                    try {
                        int code = response.getInt("code");
                        String msg = response.getString("msg");
                        JSONObject data = response.getJSONObject("data");
                        // Replaces the delay for this and later polls; a server value of 15 makes
                        // the next delay 15000 ms.
                        YoFiSdkImp.this.intervalSecond = data.getInt("intervalSecond");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            YoFiSdkImp.instance().heartbeat();
                        }
                    }, YoFiSdkImp.this.intervalSecond * 1000);

                }

                @Override
                public void onFailure(int code, String message) {

                    // A token error or code 909 stops the loop and forces a logout through
                    // showLogoutAlert, and code 909 shows the server's own message. Any other
                    // failure retries after the current interval.
                    if (code == WebResult.TOKEN_ERROR_111.code) {
                        showLogoutAlert("会话已过期，请重新登录。");

                    } else if (code == 909) {
                        showLogoutAlert(message);

                    } else {

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                YoFiSdkImp.instance().heartbeat();
                            }
                        }, YoFiSdkImp.this.intervalSecond * 1000);
                    }
                }
            });
        }

    }

    /**
     * Last readFlag value from querySession; 0 triggers onHaveNewMessages.
     */
    private int readFlag;


    public void querySession(final String userId) {
        // Polls every getChatIntervalSecond seconds, 300 by default, which is 300000 ms. readFlag
        // is read before the code is checked, so a body without data.readFlag ends the loop.
        if (hasLoginSuccess) {
            WebAPI.querySession(accessToken, userId, new WebAPICallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        final int code = response.getInt("code");
                        String msg = response.getString("msg");
                        JSONObject data = response.getJSONObject("data");
                        readFlag = data.getInt("readFlag");
                        if (code == WebResult.TOKEN_ERROR_111.code) {
                            showLogoutAlert("会话已过期，请重新登录。");

                        } else {
                            if (readFlag == 0) {
                                Log.e("readFlag = ", "0");
                                YoFiSdkImp.instance().getLoginCallback().onHaveNewMessages();
                            }
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    Log.e("readFlag = ", "1");
                                    YoFiSdkImp.instance().querySession(userId);
                                }
                            }, YoFiSdkImp.instance().getChatIntervalSecond() * 1000);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(int code, String message) {
                    if (code == WebResult.TOKEN_ERROR_111.code) {
                        showLogoutAlert("会话已过期，请重新登录。");
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                YoFiSdkImp.instance().querySession(userId);
                            }
                        }, YoFiSdkImp.instance().getChatIntervalSecond() * 1000);
                    }
                }
            });
        }
    }


    /**
     * Finishes the tracked SDK screens, starts a server logout and shows the message on
     * mainActivity with a duration argument of 6000.
     */
    private void showLogoutAlert(String message) {
        YoFiSdkImp.instance().clearAllActivity();
        YoFiSdkImp.instance().logout();
        ToastUtils.show(this.mainActivity, message, 6000);
    }

    @Override
    public void eventRecord(String key, Map<String, Object> data) {
        // Only these two keys are reported and any other key does nothing; key must not be null.
        // For "Purchase" the map value must be an Integer, because it is cast and unboxed to int.
        if (key.equals("Complete_Registration")) {
            GameReportHelper.onEventRegister("method", true);
        } else if (key.equals("Purchase")) {
            int amount = (int) data.get("amount");
            GameReportHelper.onEventPurchase(null, null, null, 1, null, null, true, amount);
        }
    }

    @Override
    public void openCommunity(Activity activity, Intent intent) {

    }

    @Override
    public void bindPhone(Activity activity, IFlashCallback cb) {
        // A stored phone number is answered at once as {"code":"0","data":{"phoneNumber":...}},
        // with code as a string. Otherwise the callback is kept for the bind page; if mainActivity
        // is null no page opens and the callback is never called.
        String phoneNum = UserManager.instance().getPhoneNumber();
        if (phoneNum == null || phoneNum.length() == 0) {
            this.bindCallBack = cb;
            Activity ctx = YoFiSdkImp.instance().getMainActivity();
            if (ctx != null) {
                Intent intent = new Intent(ctx, YouFeiWebViewActivity.class);
                intent.putExtra("isLoginOut", isLoginOut);
                intent.putExtra("url", getWebUrl(1));
                ctx.startActivity(intent);
            }
        } else {
            try {
                JSONObject jobj = new JSONObject();
                JSONObject ejo = new JSONObject();
                ejo.put("phoneNumber", phoneNum);
                jobj.put("code", "0");
                jobj.put("data", ejo);
                cb.onSuccess(jobj.toString());
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void execute(final Activity activity, final Intent intent, final IFlashCallback cb) {
        // Runs on the activity's UI thread because the float window is a dialog tied to that
        // activity. Function codes other than 4 and 5 leave cb uncalled.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = intent.getExtras();
                int functionCode = bundle.getInt("FUNCTION_CODE");
                // 4: 显示悬浮窗  5: 隐藏悬浮窗
                if (functionCode == 4) {
                    // The window is built once with the first activity passed in; later calls
                    // reuse it and only update the token. It is shown only when GRAVITY is
                    // non-zero.
                    if (YoFiSdkImp.this.floatWindow == null) {
                        YoFiSdkImp.this.floatWindow = new FloatDialog(activity, 1, 0.55f);
                    }
                    YoFiSdkImp.this.floatWindow.setAccessToken(bundle.getString("ACCESS_TOKEN"));
                    if (bundle.getInt("GRAVITY") != 0) {
                        if (!YoFiSdkImp.this.floatWindow.isShowing()) {
                            YoFiSdkImp.this.floatWindow.show();
                        }
                    }
                    cb.onSuccess("");
                } else if (functionCode == 5) {
                    if (YoFiSdkImp.this.floatWindow != null) {
                        if (YoFiSdkImp.this.floatWindow.isShowing()) {
                            YoFiSdkImp.this.floatWindow.dismiss();
                        }
                        YoFiSdkImp.this.floatWindow = null;
                    }
                    cb.onSuccess("");
                }
            }
        });

    }

    /**
     * The reference is dropped only when the window was showing; a hidden window stays stored, and
     * maybeShowFloat can show it again.
     */
    public void hideFloat() {

        if (floatWindow != null) {
            if (floatWindow.isShowing()) {
                floatWindow.dismiss();
                floatWindow = null;
            }
        }
    }

    @Override
    public String getSDKName() {
        return "YoFiSDK";
    }

    @Override
    public void checkRight(Activity activity) {

    }

    @Override
    public void error(Context context, String log, IFlashCallback callback) {

        // Reads YOFI_APPID from manifest metadata, not from the string resource that initialize
        // uses.
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        String packageName = context.getPackageName();
        String appID = null;
        try {
            applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo == null) {
                Log.v(LOG_TAG, "meta init 2");
            }
            if (applicationInfo.metaData == null) {
                Log.v(LOG_TAG, "meta init 3");
            } else if (applicationInfo.metaData.getString("YOFI_APPID") != null) {
                appID = applicationInfo.metaData.getString("YOFI_APPID").trim();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String deviceName = Build.MODEL;
        String phoneVersion = Build.VERSION.RELEASE;
        String phoneModel = Build.MODEL; // Model 型号

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", appID);
            jsonObject.put("deviceName", deviceName);
            jsonObject.put("phoneVersion", phoneVersion);
            jsonObject.put("phoneModel", phoneModel);
            jsonObject.put("log", log);
            jsonObject.put("timestamp", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume(Activity activity) {
        // Forwards lifecycle events to AppLog; onResume also reapplies the notch display setting
        // each time.
        AppLog.onResume(activity);
        NotchScreenManager.getInstance().setDisplayInNotch(activity);

    }

    @Override
    public void onPause(Activity activity) {
        AppLog.onPause(activity);
    }

    @Override
    public String getVersion() {
        return "2.1.5";
    }

    private void showChat(int serverId, String roleName, String roleId, String serverName, String extra) {
    }


    /**
     * A "need" value equal to UPDATE_TYPE NONE clears isCheckUpdate. Any other value sets it and
     * opens the update page, so parked logins wait for setIsCheckUpdate. A failed request clears
     * the flag.
     */
    private void checkUpdate(final Context context) {
        String appVersionName = CommonUtils.instance().getAppVersionName(mainActivity);
        int appChannel = getAppChannel();
        WebAPI.checkUpdate(appChannel, appVersionName, new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    JSONObject result = response.getJSONObject("data");
                    final int needUpdate = result.getInt("need");
                    if (needUpdate == Constants.UPDATE_TYPE.NONE.getValue()) {
                        YoFiSdkImp.this.isCheckUpdate = false;
                    } else {
                        String downLoadURL = result.getString("url");
                        String updateContent = "";
                        YoFiSdkImp.this.isCheckUpdate = true;
                        if (result.has("content")) {
                            updateContent = result.getString("content");
                        }
                        // updateType is 0 when absent; 1 opens page 18 without a download URL, and
                        // any other value opens page 17 with DOWNLOAD_URL.
                        int updateType = 0;
                        if (result.has("updateType")) {
                            updateType = result.getInt("updateType");
                        }
                        // 18: 强制更新页  17: 更新页
                        if (updateType == 1) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt("FUNCTION_CODE", 18);
                            bundle.putInt("UPDATE_NEED_TYPE", needUpdate);
                            bundle.putString("UPDATE_CONTENT", updateContent);
                            intent.putExtras(bundle);
                            intent.setClass(context, ContainerActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt("FUNCTION_CODE", 17);
                            bundle.putInt("UPDATE_NEED_TYPE", needUpdate);
                            bundle.putString("DOWNLOAD_URL", downLoadURL);
                            bundle.putString("UPDATE_CONTENT", updateContent);
                            intent.putExtras(bundle);
                            intent.setClass(context, ContainerActivity.class);
                            context.startActivity(intent);
                        }
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                YoFiSdkImp.this.isCheckUpdate = false;
            }
        });
    }


    @Override
    public void showUserCenter() {
        // Opens the user-center page in the web view only when mainActivity is set.
        Activity ctx = YoFiSdkImp.instance().getMainActivity();
        if (ctx != null) {
            Intent intent = new Intent(ctx, YouFeiWebViewActivity.class);
            intent.putExtra("isLoginOut", isLoginOut);
            intent.putExtra("url", getWebUrl(2));
            ctx.startActivity(intent);
        }
    }

    @Override
    public void showContact(String roleId, String roleName, String serverId, String serverName) {
        // Null arguments are left out of the bundle. The screen starts from mainActivity, so
        // initialize must have run.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // 20: 在线客服页
        bundle.putInt("FUNCTION_CODE", 20);
        if (roleName != null) {
            bundle.putString("roleName", roleName);
        }
        if (serverId != null) {
            bundle.putString("serverId", serverId);
        }
        if (roleId != null) {
            bundle.putString("roleId", roleId);
        }
        if (serverName != null) {
            bundle.putString("serverName", serverName);
        }
        intent.putExtras(bundle);
        intent.setClass(YoFiSdkImp.this.mainActivity, VerticalContainerActivity.class);
        YoFiSdkImp.this.mainActivity.startActivity(intent);
    }

    private void toContactView(String roleId, String roleName, String serverId) {
    }

    /**
     * A positive "data" status reports a Purchase event and sends a client log line. The amount
     * string is truncated toward zero, so "6.99" becomes 6.
     */
    public void getOrderSatusToUpdataToutiao(String orderId, String amountString) {
        LittleApiImp.getOrderStatus(orderId, new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.d("getOrderSatus", "onSuccess: ");
                try {
                    int status = response.getInt("data");
                    if (status > 0) {
                        int amount = (int) Float.valueOf(amountString).floatValue();
                        Map map = new HashMap();
                        map.put("amount", amount);
                        YoFiSdkImp.instance().eventRecord("Purchase", map);
                        String msgText = "关闭支付页面查询 上报头条" + "  |orderId：" + orderId + " |amount: " + amount;
                        LittleApiImp.clientLog(msgText, null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Log.d("getOrderSatus", "onFailure: ");
            }
        });
    }

    /**
     * Passes only the hasNotch flag from the notch info to the callback, using mainActivity for
     * the lookup.
     */
    private void hasNotch(OnHasNotchCallback cb) {
        NotchScreenManager.getInstance().getNotchInfo(mainActivity, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                cb.onHasNotchSuccess(notchScreenInfo.hasNotch);

            }
        });

    }

    /*
    闪验一键登录：预取号
     */
    private void txOneKeyPreLogin(Integer overTime, final IFlashCallback preloginCallBack) {
        // The timeout is set before preLogin: initialize passes 8000 and txOneKeyGetToken passes
        // 3000. Success sets isSyPreLoginSuccess, and failure leaves the flag as it was.
        RichLogUtil.e("开始调用预登录");
        /* 关闭SDK log */
        RichAuth.getInstance().setDebugMode(false);
        /* 设置SDK 超时*/
        RichAuth.getInstance().setOverTime(overTime);
        /* 预登录*/
        RichAuth.getInstance().preLogin(mainActivity, new PreLoginCallback() {
            @Override
            public void onPreLoginSuccess() {
                isSyPreLoginSuccess = true;
                RichLogUtil.e("预登录成功");
                preloginCallBack.onSuccess("");
            }

            @Override
            public void onPreLoginFailure(String message) {
                RichLogUtil.e("预登录失败:" + message);
                preloginCallBack.onFailed(-1, message);
            }
        });
    }

    /*
    拉起授权页获取token，未预取号时先预取号
     */
    public void txOneKeyGetToken(final IFlashCallback syOneKeyLoginCallback) {
        // Fails at once with code -1 when the package has no one-key login or mobile data is off.
        if (!isShowSyOneKeyLogin) {
            syOneKeyLoginCallback.onFailed(-1, "包未配置不支持一键登录");
            return;
        }
        boolean mobileDataEnabled = CommonUtils.isMobileDataEnabled(mainActivity);
        if (!mobileDataEnabled) {
            RichLogUtil.e("移动网络开关mobileDataEnabled: " + mobileDataEnabled);
            syOneKeyLoginCallback.onFailed(-1, "移动数据开关未开启");
            return;
        }
        // The parameter shadows the field; this assignment stores it where doTxOneKeyGetToken's
        // TokenCallback reads it, so the empty callbacks passed below receive no data that
        // matters.
        this.syOneKeyLoginCallback = syOneKeyLoginCallback;
        // Without an earlier pre-login, one runs first with timeout 3000, and the page opens only
        // if it succeeds; a pre-login failure goes straight to the stored callback.
        if (!isSyPreLoginSuccess) {
            txOneKeyPreLogin(3000, new IFlashCallback() {
                @Override
                public void onSuccess(String result) {
                    doTxOneKeyGetToken(new IFlashCallback() {
                        @Override
                        public void onSuccess(String result) {

                        }

                        @Override
                        public void onFailed(int code, String message) {

                        }
                    });
                }

                @Override
                public void onFailed(int code, String message) {
                    syOneKeyLoginCallback.onFailed(-1, message);
                }
            });
        } else {
            doTxOneKeyGetToken(new IFlashCallback() {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onFailed(int code, String message) {

                }
            });
        }
    }

    /*
    拉起授权页
     */
    private void doTxOneKeyGetToken(final IFlashCallback callback) {
        RichLogUtil.e("开始调用拉起授权页");
        // Repeat requests are dropped while a page is opening; the flag is cleared by the token
        // result or by the page-in listeners set in getNotCustomElementBuilder.
        if (isNowOneKeyLogin) {
            RichLogUtil.e("重复点击拉起授权页");
            return;
        }
        isNowOneKeyLogin = true;
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RichLogUtil.e("正在拉起授权页");
                // 3 拉起一键授权登录页
                RichAuth.getInstance().login(mainActivity, getNotCustomElementBuilder(), new TokenCallback() {
                    @Override
                    public void onTokenSuccessResult(String token, String accessCode) {
                        RichLogUtil.e("token取号获取成功");
                        isNowOneKeyLogin = false;
                        syOneKeyLoginCallback.onSuccess(token);
                        callback.onSuccess(token);
                    }

                    @Override
                    public void onTokenFailureResult(String message) {
                        RichLogUtil.e("token取号获取失败：" + message);
                        isNowOneKeyLogin = false;
                        syOneKeyLoginCallback.onFailed(-1, message);
                        callback.onFailed(-1, message);
                    }
                });
            }
        });


    }

    /**
     * 创建非自定义控件的授权页面
     */
    private UIConfigBuild getNotCustomElementBuilder() {

        // Builds the auth page as a 320 by 300 window, moved up by 20 in landscape and 50 in
        // portrait according to isLandScape at build time, with the yj_oauth_root_view layout as
        // content. The named layouts, drawable and style must exist in the app's resources.
        UIConfigBuild.Builder builder = new UIConfigBuild.Builder();

        //自定义布局 （imageview etc...）
        int rootLayout = ResUtils.getId(mainActivity, "yj_oauth_root_view", "layout");
        View view = getContentView(mainActivity, rootLayout);
        builder.setAuthContentView(view);
        //状态栏
        builder.setStatusBar(0xababab, false);
        //虚拟按键
        builder.setFitsSystemWindows(false);

        //手机号码
        builder.setNumberColor(0xff000000);
        builder.setNumberSize(25, true);
        builder.setNumberOffsetX(0);
        builder.setNumberOffsetY(80);
        //登陆按钮
        builder.setLoginBtnBg(ResUtils.getId(mainActivity, "yj_login_btn_bg", "drawable"));
        builder.setLoginBtnText("本机号码一键登录");
        builder.setLoginBtnTextSize(15);
        builder.setLoginBtnTextBold(false);
        builder.setLoginBtnWidth(300);
        builder.setLoginBtnHight(30);
        builder.setLoginBtnTextColor(0xffffffff);
        builder.setLogBtnOffsetY(140);
        builder.setLogBtnMarginLeft(30);
        builder.setLogBtnMarginRight(30);
        // The agreement box starts unchecked, and a login tap while it is unchecked shows a toast
        // with the tip text set below.
        builder.setProtocolSelected(false);
        // checkbox 未选中时以toast提示
        builder.setUnCheckWay(AuthConstants.AUTHUNCHECKWAY_TOAST);
        builder.setCheckTipText("请勾选同意服务条款");

        builder.setProtocol("游戏许可及服务协议", "https://sdk.gateway.example/sdk/api/v1/h5/licenseServiceAgreement.html");

        //服务协议
        builder.setPrivacyContentText("阅读并同意$$运营商条款$$游戏许可及服务协议");
        builder.setPrivacyBookSymbol(true);
        //协议底部的偏移
        builder.setPrivacyOffsetY(30);
        builder.setPrivacyOffsetY_B(55);
        builder.setPrivacyMarginLeft(20);
        builder.setPrivacyMarginRight(30);
        builder.setPrivacyTextSize(10);
        //协议文字颜色
        builder.setClauseBaseColor(0xffff0000);
        //协议点击颜色
        builder.setClauseColor(0xff00ff00);
        //协议文字 居中
        builder.setIsGravityCenter(false);
        //CheckBox位置
        builder.setCheckBoxLocation(0);
        //CheckBox大小
        builder.setCheckBoxImageWidth(12);
        builder.setCheckBoxImageheight(12);
        // 导航
        builder.setPrivacyNavBgColor(0xff0000ff);
        //导航文字颜色
        builder.setPrivacyNavTextColor(0xff000000);
        builder.setPrivacyNavTextSize(15);
        builder.setPrivacyNavReturnBackClauseLayoutResID(ResUtils.getId(mainActivity, "yj_login_title_layout", "layout"));
        //协议导航栏状态栏颜色
        builder.setClauseStatusColor(0xffffffff);


        // 设置 弹框模式
        builder.setAuthPageWindowMode(true)
                .setAuthPageWindowWith(320)
                .setAuthPageWindowHight(300)
                .setAuthPageWindowOffsetX(0)
                // 横屏时界面偏移调整
                .setAuthPageWindowOffsetY(isLandScape ? -20 : -50)
                // 弹框主题
                .setAuthPageWindowThemeId(ResUtils.getId(mainActivity, "syOneKeyLoginDialog", "style"))
                .setAuthPageWindowBottom(0)
                .setBackButton(false);


        //  登录点击后自动关闭页面

        builder.setAutoClosAuthPage(true);
        builder.setAppLanguageType(0);
        builder.setBottomNavigationHidden(true);

        builder.setAuthLoginClickListener(new AuthLoginClickListener() {
            @Override
            public void onLoginClickStart(Context mContext, JSONObject extraDatas) {
                RichLogUtil.e(getClass().getName(), "点击一键登录开始获取token");
            }

            @Override
            public void onLoginClickComplete(Context mContext, JSONObject extraDatas) {
                RichLogUtil.e(getClass().getName(), "点击一键登录获取token成功，页面关闭");
            }

        });
        // Both outcomes clear isNowOneKeyLogin, so a page that fails to appear does not block
        // later attempts.
        builder.setAuthLoginPageInListener(new AuthPageInListener() {
            @Override
            public void onAuthPageInSuccess(JSONObject extraDatas) {
                isNowOneKeyLogin = false;
                RichLogUtil.e("initSDK", "拉取授权页成功page in");
            }

            @Override
            public void onAuthPageInFailure(JSONObject extraDatas) {
                isNowOneKeyLogin = false;
                RichLogUtil.e("initSDK", "未进入授权页面");
            }

        });
        builder.setOnCheckboxCheckedChange(new CheckboxCheckedChangeListener() {
            @Override
            public void onCheckboxCheckedChange(boolean result) {

                RichLogUtil.e(getClass().getName(), result);

            }
        });

        builder.setCheckboxUnCheckedClickListener(new CheckboxUnCheckedClickListener() {
            @Override
            public void onCheckboxChecked(Context context, JSONObject extraDatas) {
                RichLogUtil.e(getClass().getName(), extraDatas == null);
            }
        });

        builder.setUncheckDialogAuthLoginListener(new UnCheckDialogAuthLoginListener() {
            @Override
            public void onUncheckedAuthLoginListener(final Context mContext, final AuthLoginCallBack authLoginCallBack) {
            }
        });

        builder.setOnPressBackListener(new PressBackListener() {
            @Override
            public void onPressBackListener() {
                RichLogUtil.e(getClass().getName(), "返回监听");
            }
        });

        return builder.build();
    }

    /**
     * 授权页加载自定义布局view，并子节点view加上点击事件
     */
    private View getContentView(Context mContext, int layout) {
        // The wrapper only supplies layout parameters for inflation; the inflated view is not
        // attached to it and is returned alone. The layout root must be a RelativeLayout that
        // contains both ids below.
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(mContext).inflate(layout, relativeLayout, false);

        //        协议页返回点击事件
        ImageView cmcc_ouath_navi_return = contentView.findViewById(ResUtils.getId(mainActivity, "cmcc_ouath_navi_return", "id"));
        // The return arrow and the other-way view both close the auth page without producing a
        // token.
        cmcc_ouath_navi_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RichLogUtil.e("退出页面");
                RichAuth.getInstance().closeOauthPage();
            }
        });
        //    其他登录方式
        View cmcc_ouath_other_way = contentView.findViewById(ResUtils.getId(mainActivity, "cmcc_ouath_other_way", "id"));
        cmcc_ouath_other_way.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RichLogUtil.e("点击其他登录方式退出页面");
                RichAuth.getInstance().closeOauthPage();
            }
        });
        return contentView;
    }

}
