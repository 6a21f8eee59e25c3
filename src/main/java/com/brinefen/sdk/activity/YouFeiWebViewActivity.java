/*
 * Hosts the SDK's login, phone-binding and user-center web pages in a WebView and lets them drive
 * native code through the "YoFiSdk" JavaScript bridge. The page reads launch and SDK settings
 * through getParams. Its actions update YoFiSdkImp and UserManager, notify the game's callbacks
 * and then close this activity. One-key login runs through oneKeyLoginToPage, which is registered
 * with the SDK while the activity lives and turns each result into a call to the page's
 * oneKeyLoginResult function.
 */
package com.brinefen.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brinefen.sdk.IFlashCallback;
import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.manager.UserManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 的网页（登录 #/、绑定手机 #/bind、用户中心 #/user）的原生端。
 */
public class YouFeiWebViewActivity extends Activity {
    private static final String TAG = "YouFeiWebViewActivity";
    private WebView webView;

    // 一键登录的 token 或失败原因，通过 JS 交给页面
    private final IFlashCallback oneKeyLoginToPage = new IFlashCallback() {
        @Override
        public void onSuccess(String token) {
            // Success is reported as code 0, while failures keep their own code, so the page tells
            // the two apart by code alone.
            callPage(0, token);
        }

        @Override
        public void onFailed(int code, String message) {
            callPage(code, message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // jsBridge is a field initializer, so it is already built by the time onCreate runs.
        webView.addJavascriptInterface(jsBridge, "YoFiSdk");
        setContentView(webView);
        // The url extra decides which of the SDK pages is loaded.
        webView.loadUrl(getIntent().getStringExtra("url"));
        YoFiSdkImp.instance().addActivity(this);
        // Registering here sends later one-key results to this page rather than to an older
        // instance.
        YoFiSdkImp.instance().setSyOneKeyLoginNativeCallJs(oneKeyLoginToPage);
    }

    @Override
    protected void onDestroy() {
        YoFiSdkImp sdk = YoFiSdkImp.instance();
        sdk.removeActivity(this);
        // The registration is cleared only if it still belongs to this activity, so a newer
        // instance's callback survives this destroy.
        if (sdk.getSyOneKeyLoginNativeCallJs() == oneKeyLoginToPage) {
            sdk.setSyOneKeyLoginNativeCallJs(null);
        }
        webView.destroy();
        super.onDestroy();
    }

    private void callPage(int code, String data) {
        Map<String, Object> result = new HashMap<>();
        result.put("code", code);
        result.put("data", data);
        // Example: onFailed(1001, "timeout") runs
        // oneKeyLoginResult({"code":1001,"data":"timeout"}) in the page. Key order follows the
        // HashMap.
        webView.evaluateJavascript("javascript:oneKeyLoginResult(" + new JSONObject(result) + ")", null);
    }

    // 页面通过 JS 接口 "YoFiSdk" 调用，方法都在 UI 线程上执行
    private final Object jsBridge = new Object() {
        // 页面需要的参数
        @JavascriptInterface
        public String getParams() {
            // Builds a fresh JSON snapshot on each call. isLoginOut comes from the launching
            // intent and the rest from current SDK state. Unlike the action methods, this method
            // does not switch to the UI thread.
            YoFiSdkImp sdk = YoFiSdkImp.instance();
            Map<String, Object> params = new HashMap<>();
            params.put("isLoginOut", getIntent().getBooleanExtra("isLoginOut", false));
            params.put("appId", sdk.getAppId());
            params.put("channelId", sdk.getAppChannel());
            params.put("deviceId", sdk.getDeviceId());
            params.put("packageName", sdk.getPackageName());
            params.put("sdkVersion", sdk.getVersion());
            params.put("accessToken", sdk.getAccessToken());
            params.put("userId", sdk.getUserId());
            params.put("isShowGuest", sdk.isShowGuest());
            params.put("isShowQQ", sdk.isShowQQ());
            params.put("isShowTapTap", sdk.isShowTapTap());
            params.put("isShowThirdLogin", sdk.isShowThirdLogin());
            params.put("isShowSyOneKeyLogin", sdk.isShowSyOneKeyLogin());
            params.put("loginWithoutAccount", sdk.getLoginWithoutAccount());
            params.put("isSyPreLoginSuccess", sdk.isSyPreLoginSuccess());
            return new JSONObject(params).toString();
        }

        // data 为服务端登录应答的 data：accessToken、userId、nickname、phone、age、isTourist
        @JavascriptInterface
        public void loginSuccess(final String data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject obj = new JSONObject(data);
                        // accessToken and userId are required. If either is missing, getString
                        // throws before anything is stored, and only the log and finish() follow.
                        // The other fields fall back to an empty string, 0 or false.
                        String accessToken = obj.getString("accessToken");
                        String userId = obj.getString("userId");
                        YoFiSdkImp sdk = YoFiSdkImp.instance();
                        sdk.setAccessToken(accessToken);
                        sdk.setUserId(userId);
                        sdk.setNickname(obj.optString("nickname"));
                        UserManager.instance().setPhoneNumber(obj.optString("phone"));
                        UserManager.instance().setAge(obj.optInt("age"));
                        UserManager.instance().setTourist(obj.optBoolean("isTourist"));
                        sdk.setLoginOut(false);
                        sdk.setHasLoginSuccess(true);
                        // commit writes synchronously, so the logout and login flags are on disk
                        // before the game is told about the login.
                        getSharedPreferences("YoFiSdk", MODE_PRIVATE).edit().putBoolean("logout", false).putBoolean("hasLoginSuccess", true).commit();
                        sdk.heartbeat();
                        sdk.querySession(userId);
                        if (sdk.getIsShowFloatButton()) {
                            // 4: 显示悬浮窗
                            Intent intent = new Intent();
                            intent.putExtra("FUNCTION_CODE", 4);
                            intent.putExtra("ACCESS_TOKEN", accessToken);
                            intent.putExtra("GRAVITY", 1);
                            // Both callbacks are empty, so a failure to show the float button does
                            // not affect the login result.
                            sdk.execute(sdk.getMainActivity(), intent, new IFlashCallback() {
                                @Override
                                public void onSuccess(String result) {
                                }

                                @Override
                                public void onFailed(int code, String message) {
                                }
                            });
                        }
                        JSONObject result = new JSONObject();
                        result.put("code", 0);
                        result.put("accessToken", accessToken);
                        result.put("userId", userId);
                        result.put("msg", "登录成功");
                        // The game's login callback receives code 0, accessToken, userId and msg
                        // as one JSON string.
                        sdk.getLoginCallback().onLoginSuccess(result.toString());
                    } catch (JSONException e) {
                        Log.e(TAG, "loginSuccess data error " + e);
                    }
                    // This call sits outside the try, so the page also closes when the data could
                    // not be parsed.
                    finish();
                }
            });
        }

        // 绑定成功：记下手机号，bindPhone 的回调收到与已绑定时相同的结果
        @JavascriptInterface
        public void bindSuccess(final String phone) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The number is stored before bindPhone runs, so bindPhone sees the newly
                    // bound phone.
                    UserManager.instance().setPhoneNumber(phone);
                    YoFiSdkImp.instance().bindPhone(YouFeiWebViewActivity.this, YoFiSdkImp.instance().getBindCallBack());
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void oneKeyLogin() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The token or the failure comes back through oneKeyLoginToPage to the page,
                    // and this activity stays open.
                    YoFiSdkImp.instance().txOneKeyGetToken(oneKeyLoginToPage);
                }
            });
        }

        // 用户中心的退出登录
        @JavascriptInterface
        public void logout() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The SDK is logged out before the page closes.
                    YoFiSdkImp.instance().logout();
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void close() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closes without changing any SDK state.
                    finish();
                }
            });
        }
    };
}
