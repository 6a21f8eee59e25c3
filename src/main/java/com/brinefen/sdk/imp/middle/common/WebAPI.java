/*
 * Builds and sends the SDK's backend HTTP calls. Most public methods fill a HashMap of string form
 * fields and add a millisecond timestamp. They pass the map to CommonUtils.getSign and store the
 * result under "sign", then choose the debug or release base URL from the YoFiSdkImp debug flag
 * and hand the map to a private sender. The callback senders parse the reply as JSON: code 0 goes
 * to WebAPICallback.onSuccess with the whole object, any other code goes to onFailure with that
 * code and "msg", and parse or transport problems become code 1. Report calls use a sender with no
 * callback. The CDN fetch and the order-status GET take separate paths.
 */
package com.brinefen.sdk.imp.middle.common;

import android.os.Build;
import android.util.Log;

import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.data.GameData;
import com.brinefen.sdk.imp.middle.data.PayInfo;
import com.brinefen.sdk.utils.CommonUtils;
import com.brinefen.sdk.web.WebAPICallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Holds no instance state: everything is static, and the base URLs and the debug flag are read
 * from Constants and YoFiSdkImp on each call.
 */
public class WebAPI {
    private static final String LOG_TAG = "WebAPI";

    /**
     * 统一post方法
     *
     * @param url
     * @param data
     */
    private static void postWithFormData(String url, Map<String, String> data,
                                         final WebAPICallback cb) {
        // In this sender the URL is written to the log only when the debug flag is set, unlike
        // getWithFormData, which logs every time.
        if (YoFiSdkImp.instance().getIsDebug()) {
            Log.d(LOG_TAG, "postWithFormDataUrl=" + url);
        }

        // This method returns nothing; the outcome reaches cb only through the MyCallBack
        // overrides below.
        HttpUtils.getInstance().PostWithFormData(url, data, new MyCallBack() {
            // Nothing is done before the request goes out.
            @Override
            public void onLoadingBefore(Request mRequest) {

            }

            @Override
            public void onSuccess(String response) {
                try {
                    // A reply that is not a JSON object, or lacks an int "code", or has a non-zero
                    // code without a "msg" string, throws here and ends in the catch below as code
                    // 1 with the fixed network-error text.
                    JSONObject res = new JSONObject(response);
                    // A null cb still lets the reply be parsed, but the result is then dropped.
                    if (cb != null) {
                        int err = res.getInt("code");
                        // For example, {"code":0,"data":{}} calls cb.onSuccess with the whole
                        // object, while {"code":5,"msg":"bad"} calls cb.onFailure(5, "bad").
                        if (err == 0) {
                            cb.onSuccess(res);
                        } else {
                            cb.onFailure(err, res.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    // This catch also receives any exception thrown from inside cb.onSuccess or
                    // cb.onFailure above, so cb can get onFailure after a callback of its own has
                    // already run.
                    e.printStackTrace();
                    if (cb != null) {
                        // Code 1 is shared by parse errors, transport failures and a server reply
                        // that itself carries code 1, so callers see one value for all of these.
                        cb.onFailure(1, "网络异常，请检查网络是否正常");
                    }
                }

            }

            // A transport failure discards the exception and reports code 1 with the network-error
            // text.
            @Override
            public void onFailure(Request mRequest, Exception e) {
                if (cb != null) {
                    cb.onFailure(1, "网络异常，请检查网络是否正常");
                }
            }

            // An error response reports code 1 with an empty message; the response body is not
            // read.
            @Override
            public void onError(Response response) {
                if (cb != null) {
                    cb.onFailure(1, "");
                }
            }
        });
    }

    /**
     * 日志上报
     *
     * @param url
     * @param data
     */
    private static void postWithFormData(String url, Map<String, String> data) {

        // All four overrides are empty, so the reply, any error response and any failure are
        // dropped and the caller is never told the outcome.
        HttpUtils.getInstance().PostWithFormData(url, data, new MyCallBack() {
            @Override
            public void onLoadingBefore(Request mRequest) {

            }

            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(Request mRequest, Exception e) {

            }

            @Override
            public void onError(Response response) {
            }
        });
    }

    /**
     * get统一请求方式
     *
     * @param url
     * @param cb
     */
    private static void getWithFormData(String url, final WebAPICallback cb) {

        // The URL, including any query string the caller appended, is logged whether or not the
        // debug flag is set.
        Log.d(LOG_TAG, "getWithFormDataUrl=" + url);

        // Sends a GET with no form body; everything the server needs must already be in the URL.
        HttpUtils.getInstance().Get(url, new MyCallBack() {
            @Override
            public void onLoadingBefore(Request mRequest) {

            }

            @Override
            public void onSuccess(String response) {
                try {
                    // The handling matches the callback POST sender: code 0 goes to onSuccess,
                    // other codes go to onFailure with "msg", and parse errors or a missing key
                    // become code 1.
                    JSONObject res = new JSONObject(response);
                    if (cb != null) {
                        int err = res.getInt("code");
                        if (err == 0) {
                            cb.onSuccess(res);
                        } else {
                            cb.onFailure(err, res.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (cb != null) {
                        cb.onFailure(1, "网络异常，请检查网络是否正常");
                    }
                }

            }

            // A transport failure is reported as code 1 with the network-error text.
            @Override
            public void onFailure(Request mRequest, Exception e) {
                if (cb != null) {
                    cb.onFailure(1, "网络异常，请检查网络是否正常");
                }
            }

            // An error response is reported as code 1 with an empty message.
            @Override
            public void onError(Response response) {
                if (cb != null) {
                    cb.onFailure(1, "");
                }
            }


        });

    }

    /**
     * Registers with phone, password and SMS code, and adds channel, package, version and device
     * fields.
     */
    public static void register(String phone, String password, String smsCode,
                                String deviceId, int channelId,
                                String version, String packageName, String androidId, String oaid, String mac,
                                WebAPICallback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("phone", phone);
        data.put("password", password);
        data.put("smsCode", smsCode);
        // The timestamp is the current time in milliseconds as decimal text, for example
        // "1700000000000".
        data.put("timestamp", "" + System.currentTimeMillis());
        data.put("deviceId", deviceId);
        // Ints become their decimal text through concatenation, so channelId 12 is sent as "12".
        data.put("channelId", channelId + "");
        data.put("packageName", packageName);
        data.put("system", Constants.SYSTEM_TYPE.ANDROID.getValue() + "");
        data.put("version", version);
        // realDeviceId is always present, as an empty string.
        data.put("realDeviceId", "");
        // androidId, oaid and mac are put only when non-null, so a null one is left out of the map
        // rather than stored as a null value.
        if (androidId != null) {
            data.put("androidId", androidId);
        }
        if (oaid != null) {
            data.put("oaid", oaid);
        }
        if (mac != null) {
            data.put("mac", mac);
        }

        // getSign receives the map as it stands here, before "sign" exists; any field put after
        // this line is not among what getSign saw.
        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;
        // The debug flag picks DEBUG_SERVER_URL or SERVER_URL, and both branches append the same
        // path.
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/player/register";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/player/register";
        }

        postWithFormData(url, data, callback);

    }

    /**
     * Requests an SMS code for a phone; type is sent as its decimal text and selects the purpose
     * on the server side.
     */
    public static void getVerifyCode(String phone, int type,
                                     Integer channelId,
                                     String version, String packageName, WebAPICallback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("phone", phone);
        data.put("type", type + "");
        // channelId is a boxed Integer here, and concatenation turns a null value into the text
        // "null" instead of throwing.
        data.put("channelId", channelId + "");
        data.put("system", Constants.SYSTEM_TYPE.ANDROID.getValue() + "");
        data.put("version", version);
        data.put("packageName", packageName);
        data.put("timestamp", System.currentTimeMillis() + "");

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/sms/send";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/sms/send";
        }

        postWithFormData(url, data, callback);

    }

    /**
     * Sends one login form for all login types; loginType says which of the credential fields
     * apply.
     */
    public static void login(int loginType, String loginName, String password,
                             String accessToken, String code, String deviceId,
                             String uid, int channelId, String packageName, String version,
                             String androidId, String oaid, String mac,
                             WebAPICallback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("loginType", loginType + "");
        data.put("timestamp", "" + System.currentTimeMillis());
        // Every field from accessToken to uid is put without a null check, and HashMap keeps null
        // values. Unused credentials for a given login type therefore reach getSign and the sender
        // as null entries.
        data.put("accessToken", accessToken);
        data.put("code", code);
        data.put("deviceId", deviceId);
        data.put("loginName", loginName);
        data.put("password", password);
        data.put("uid", uid);
        data.put("channelId", channelId + "");
        data.put("version", version);
        data.put("system", Constants.SYSTEM_TYPE.ANDROID.getValue() + "");
        data.put("realDeviceId", "");
        data.put("packageName", packageName);
        // Only androidId, oaid and mac are left out of the map when they are null.
        if (androidId != null) {
            data.put("androidId", androidId);
        }
        if (oaid != null) {
            data.put("oaid", oaid);
        }
        if (mac != null) {
            data.put("mac", mac);
        }

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/player/login";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/player/login";
        }

        postWithFormData(url, data, callback);

    }

    /**
     * Logs in again with an existing accessToken. No password or identifiers beyond deviceId are
     * sent, and realDeviceId is again an empty string.
     */
    public static void tokenLogin(int channelId, String accessToken,
                                  int loginType,
                                  String version, String deviceId, String packageName,
                                  WebAPICallback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("channelId", channelId + "");
        data.put("loginType", loginType + "");
        data.put("timestamp", "" + System.currentTimeMillis());
        data.put("accessToken", accessToken);
        data.put("version", version);
        data.put("system", Constants.SYSTEM_TYPE.ANDROID.getValue() + "");
        data.put("deviceId", deviceId);
        data.put("realDeviceId", "");
        data.put("packageName", packageName);

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/player/tokenLogin";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/player/tokenLogin";
        }

        postWithFormData(url, data, callback);

    }

    /**
     * Sends only accessToken and timestamp to the loginOut path; the server decides what ending
     * the session means.
     */
    public static void logout(String accessToken, WebAPICallback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("accessToken", accessToken);
        data.put("timestamp", "" + System.currentTimeMillis());

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/playerCenter/loginOut";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/playerCenter/loginOut";
        }

        postWithFormData(url, data, callback);

    }

    /**
     * Submits a real name and ID card number for verification under the player's accessToken.
     */
    public static void identify(String name, String idCard, String accessToken, WebAPICallback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("name", name);
        data.put("idCard", idCard);
        data.put("accessToken", accessToken);
        data.put("timestamp", "" + System.currentTimeMillis());

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/playerCenter/verification/idCard";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/playerCenter/verification/idCard";
        }

        postWithFormData(url, data, callback);
    }

    /**
     * Resets a forgotten password by SMS code on the retrievePass path. It builds the same fields
     * as register, with identical handling of the optional androidId, oaid and mac.
     */
    public static void changePassword(String phone, String password,
                                      String smsCode, String deviceId,
                                      int channelId, String version, String packageName, String androidId,
                                      String oaid, String mac,
                                      WebAPICallback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("phone", phone);
        data.put("password", password);
        data.put("smsCode", smsCode);
        data.put("deviceId", deviceId);
        data.put("channelId", "" + channelId);
        data.put("version", version);
        data.put("packageName", packageName);
        data.put("system", Constants.SYSTEM_TYPE.ANDROID.getValue() + "");
        data.put("realDeviceId", "");
        data.put("timestamp", System.currentTimeMillis() + "");
        if (androidId != null) {
            data.put("androidId", androidId);
        }
        if (oaid != null) {
            data.put("oaid", oaid);
        }
        if (mac != null) {
            data.put("mac", mac);
        }
        String sign = CommonUtils.instance().getSign(data);
        data.put("sign", sign);

        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL
                    + "sdk/api/v1/player/retrievePass";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/player/retrievePass";
        }

        postWithFormData(url, data, callback);
    }

    /**
     * Changes the password of a logged-in player by sending the old and new values with the
     * accessToken; no SMS code is involved.
     */
    public static void modifyPassword(String accessToken, String oldPassword,
                                      String newPassword, WebAPICallback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("accessToken", accessToken);
        data.put("oldPassword", oldPassword);
        data.put("newPassword", newPassword);
        data.put("timestamp", "" + System.currentTimeMillis());

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/playerCenter/updatePass";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/playerCenter/updatePass";
        }

        postWithFormData(url, data, callback);
    }

    public static void bindPhone(String accessToken, String phone, String password,
                                 String requestId, String smsCode,
                                 String deviceId,
                                 WebAPICallback callback) {
        // Binds or updates a phone number on the updatePhone path for the player identified by
        // accessToken.
        Map<String, String> data = new HashMap<>();
        data.put("accessToken", accessToken);
        data.put("phone", phone);

        // password must not be null, because length() is called on it; an empty string leaves the
        // "password" key out.
        if (password.length() > 0) {
            data.put("password", password);
        }
        // requestId may be null or empty, and in both cases it is left out of the map.
        if (requestId != null && requestId.length() > 0) {
            data.put("requestId", requestId);
        }
        data.put("smsCode", smsCode);
        data.put("deviceId", deviceId);
        data.put("timestamp", "" + System.currentTimeMillis());

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;

        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/playerCenter/updatePhone";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/playerCenter/updatePhone";
        }

        postWithFormData(url, data, callback);

    }

    /**
     * Confirms the currently bound phone with an SMS code and ID card number, all under the
     * player's accessToken.
     */
    public static void verifyOldPhone(String accessToken, String phone, String smsCode, String idCard, WebAPICallback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("accessToken", accessToken);
        data.put("phone", phone);
        data.put("smsCode", smsCode);
        data.put("idCard", idCard);
        data.put("timestamp", "" + System.currentTimeMillis());

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/playerCenter/verifyOldPhone";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/playerCenter/verifyOldPhone";
        }

        postWithFormData(url, data, callback);
    }

    /**
     * Creates a payment order from PayInfo plus device, package, channel and version details, and
     * returns the server's JSON through callback.
     */
    public static void createOrder(String accessToken, PayInfo payInfo,
                                   String deviceId, String packageName,
                                   int channelId, String version, WebAPICallback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("accessToken", accessToken);
        // getAmount goes into the map as it is, so it must already be a String in the format the
        // server expects.
        data.put("amount", payInfo.getAmount());
        data.put("timestamp", "" + System.currentTimeMillis());
        data.put("cpOrderId", payInfo.getCpOrderId());
        data.put("deviceId", deviceId);
        data.put("extraParam", payInfo.getExtraParam());
        // PayInfo's product id and name are sent under the keys goodsId and goodsName, and its
        // role level is sent as "level".
        data.put("goodsId", payInfo.getProductId());
        data.put("goodsName", payInfo.getProductName());
        data.put("roleId", payInfo.getRoleId());
        data.put("roleName", payInfo.getRoleName());
        data.put("level", payInfo.getRoleLevel() + "");
        data.put("packageName", packageName);
        data.put("serverId", payInfo.getServerId());
        data.put("serverName", payInfo.getServerName());
        data.put("channelId", channelId + "");
        data.put("version", version);
        data.put("system", Constants.SYSTEM_TYPE.ANDROID.getValue() + "");

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/pay/createOrder";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/pay/createOrder";
        }

        postWithFormData(url, data, callback);
    }

    /**
     * Reports role creation with no callback. Unlike roleLevel and roleLogin, it sends no
     * deviceId.
     */
    public static void createRole(String accessToken, GameData gameData, int channelId) {
        Map<String, String> data = new HashMap<>();
        data.put("accessToken", accessToken);
        data.put("roleCreateTime", gameData.getRoleCreateTime() + "");
        data.put("roleId", gameData.getRoleId());
        data.put("roleName", gameData.getRoleName());
        data.put("serverId", gameData.getServerId());
        data.put("serverName", gameData.getServerName());
        // The role's battle point is sent under the key "score".
        data.put("score", gameData.getBattlePoint() + "");
        data.put("roleLevel", gameData.getRoleLevel() + "");
        data.put("vipLevel", gameData.getVipLevel() + "");
        data.put("channelId", channelId + "");
        data.put("timestamp", "" + System.currentTimeMillis());

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        // getSign runs a second time, now with the first "sign" entry in the map, and its result
        // replaces that entry. The value sent is this second one.
        String sign2 = CommonUtils.instance().getSign(data);

        data.put("sign", sign2);

        String url;

        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/report/createRole";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/report/createRole";
        }

        postWithFormData(url, data);

    }

    /**
     * Reports a role level change with the same role fields as roleLogin. The reply is ignored
     * through the callback-free sender.
     */
    public static void roleLevel(String accessToken, GameData gameData, String deviceId, int channelId) {
        Map<String, String> data = new HashMap<>();
        data.put("accessToken", accessToken);
        data.put("deviceId", deviceId);
        data.put("roleCreateTime", gameData.getRoleCreateTime() + "");
        data.put("roleId", gameData.getRoleId());
        data.put("roleName", gameData.getRoleName());
        data.put("serverId", gameData.getServerId());
        data.put("serverName", gameData.getServerName());
        data.put("score", gameData.getBattlePoint() + "");
        data.put("roleLevel", gameData.getRoleLevel() + "");
        data.put("vipLevel", gameData.getVipLevel() + "");
        data.put("channelId", channelId + "");
        data.put("timestamp", "" + System.currentTimeMillis());

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;

        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/report/roleLevel";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/report/roleLevel";
        }

        postWithFormData(url, data);

    }

    /**
     * Reports a role entering the game. Its fields match roleLevel exactly, and only the path
     * differs.
     */
    public static void roleLogin(String accessToken, GameData gameData, String deviceId, int channelId) {
        Map<String, String> data = new HashMap<>();
        data.put("accessToken", accessToken);
        data.put("deviceId", deviceId);
        data.put("roleCreateTime", gameData.getRoleCreateTime() + "");
        data.put("roleId", gameData.getRoleId());
        data.put("roleName", gameData.getRoleName());
        data.put("serverId", gameData.getServerId());
        data.put("serverName", gameData.getServerName());
        data.put("score", gameData.getBattlePoint() + "");
        data.put("roleLevel", gameData.getRoleLevel() + "");
        data.put("vipLevel", gameData.getVipLevel() + "");
        data.put("channelId", channelId + "");
        data.put("timestamp", "" + System.currentTimeMillis());

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;

        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/report/roleLogin";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/report/roleLogin";
        }

        postWithFormData(url, data);

    }

    /**
     * Reports a game progress stage. stage is sent as its decimal text and its meaning is decided
     * by the caller.
     */
    public static void gameStage(String customDeviceId, int stage,
                                 String appBuildVersion, String appVersion,
                                 String bundleId, String deviceId, int channelId) {
        Map<String, String> data = new HashMap<>();
        // customDeviceId and deviceId are separate fields, and realDeviceId is still sent empty.
        data.put("customDeviceId", customDeviceId);
        data.put("stage", stage + "");
        data.put("deviceId", deviceId);
        data.put("appBuildVersion", appBuildVersion);
        data.put("appVersion", appVersion);
        data.put("bundleId", bundleId);
        data.put("channelId", channelId + "");
        data.put("system", Constants.SYSTEM_TYPE.ANDROID.getValue() + "");
        data.put("timestamp", System.currentTimeMillis() + "");
        data.put("realDeviceId", "");

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);


        String url;

        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/report/gameStage";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/report/gameStage";
        }

        postWithFormData(url, data);

    }

    /**
     * Reports an SDK stage with the same fields as gameStage, plus androidId, oaid and mac when
     * each is non-null. The report is sent without a callback.
     */
    public static void sdkStage(String customDeviceId, int stage,
                                String appBuildVersion, String appVersion,
                                String bundleId, String deviceId, int channelId,
                                String androidId, String oaid, String mac) {
        Map<String, String> data = new HashMap<>();
        data.put("customDeviceId", customDeviceId);
        data.put("stage", stage + "");
        data.put("deviceId", deviceId);
        data.put("appBuildVersion", appBuildVersion);
        data.put("appVersion", appVersion);
        data.put("bundleId", bundleId);
        data.put("channelId", channelId + "");
        data.put("system", Constants.SYSTEM_TYPE.ANDROID.getValue() + "");
        data.put("timestamp", System.currentTimeMillis() + "");
        data.put("realDeviceId", "");

        if (androidId != null) {
            data.put("androidId", androidId);
        }
        if (oaid != null) {
            data.put("oaid", oaid);
        }
        if (mac != null) {
            data.put("mac", mac);
        }

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;

        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/report/sdkStage";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/report/sdkStage";
        }

        postWithFormData(url, data);
    }

    /**
     * Fetches the server state for this package, channel and version; the JSON reply goes to
     * callback.
     */
    public static void getServerState(String packageName, int channelId, String version, WebAPICallback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("timestamp", System.currentTimeMillis() + "");
        data.put("packageName", packageName);
        data.put("channelId", channelId + "");
        data.put("version", version);
        data.put("system", Constants.SYSTEM_TYPE.ANDROID.getValue() + "");

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/gameConfig/getState";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/gameConfig/getState";
        }

        postWithFormData(url, data, callback);

    }

    /**
     * Fetches contact configuration. Unlike the other methods, channelId is read from
     * YoFiSdkImp.getAppChannel instead of being passed in.
     */
    public static void getContact(WebAPICallback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("timestamp", System.currentTimeMillis() + "");
        data.put("channelId", YoFiSdkImp.instance().getAppChannel() + "");

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/gameConfig/contact";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/gameConfig/contact";
        }

        postWithFormData(url, data, callback);
    }

    /**
     * Checks for an update for a channel and version; any update details come back in the JSON
     * passed to callback.
     */
    public static void checkUpdate(int channelId, String version, WebAPICallback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("timestamp", System.currentTimeMillis() + "");
        data.put("channelId", channelId + "");
        data.put("version", version);
        data.put("system", Constants.SYSTEM_TYPE.ANDROID.getValue() + "");

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/gameConfig/update";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/gameConfig/update";
        }

        postWithFormData(url, data, callback);
    }

    /**
     * Posts the order id alone, with no timestamp and no sign. The server's JSON reply still
     * passes through the usual code check.
     */
    public static void alipay(String orderId, WebAPICallback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("orderId", orderId);

        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/pay/alipayApp";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/pay/alipayApp";
        }

        postWithFormData(url, data, callback);
    }

    /**
     * Submits a support message with contact details and role info. sdkVersion is read from
     * YoFiSdkImp rather than passed in.
     */
    public static void createMessage(String accessToken, String content, String name, String mail, int problemType, String roleId, String roleName, String serverId, WebAPICallback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("accessToken", accessToken);
        data.put("content", content);
        data.put("name", name);
        data.put("sdkVersion", YoFiSdkImp.instance().getVersion());
        data.put("timestamp", System.currentTimeMillis() + "");
        data.put("mail", mail);
        // problemType is an int sent as its decimal text, for example 2 becomes "2".
        data.put("problemType", problemType + "");
        data.put("roleId", roleId);
        data.put("roleName", roleName);
        data.put("serverId", serverId);

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/playerCenter/message/personalData";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/playerCenter/message/personalData";
        }

        postWithFormData(url, data, callback);
    }

    /**
     * Sends a chat message. contentId is a long sent as decimal text, and msgType is an int sent
     * the same way.
     */
    public static void sendMessage(String accessToken, String content, long contentId, int msgType, WebAPICallback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("accessToken", accessToken);
        data.put("content", content);
        data.put("contentId", contentId + "");
        data.put("msgType", msgType + "");
        data.put("sdkVersion", YoFiSdkImp.instance().getVersion());
        data.put("timestamp", System.currentTimeMillis() + "");

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/playerCenter/message/send";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/playerCenter/message/send";
        }

        postWithFormData(url, data, callback);
    }

    /**
     * Sends a session heartbeat for accessToken.
     */
    public static void heartbeat(String accessToken, WebAPICallback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("accessToken", accessToken);
        data.put("timestamp", System.currentTimeMillis() + "");

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;
        // This method uses the task server base URLs instead of the main ones, and so does
        // querySession.
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_TASK_SERVER_URL + "sdk/api/v1/playerCenter/heartbeat";
        } else {
            url = Constants.TASK_SERVER_URL + "sdk/api/v1/playerCenter/heartbeat";
        }

        postWithFormData(url, data, callback);
    }

    /**
     * Queries a chat session for userId under accessToken on the task server.
     */
    public static void querySession(String accessToken, String userId, WebAPICallback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("accessToken", accessToken);
        data.put("timestamp", System.currentTimeMillis() + "");
        data.put("userId", userId);

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_TASK_SERVER_URL + "sdk/api/v1/playerCenter/chat/querySession";
        } else {
            url = Constants.TASK_SERVER_URL + "sdk/api/v1/playerCenter/chat/querySession";
        }

        postWithFormData(url, data, callback);
    }


    /**
     * Rates a closed chat. All values arrive already as strings and are put without conversion or
     * null checks.
     */
    public static void evaluateChat(String accessToken, String closeTime,
                                    String isOk, String message, String score,
                                    WebAPICallback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("accessToken", accessToken);
        data.put("closeTime", closeTime);
        data.put("isOk", isOk);
        data.put("message", message);
        data.put("score", score);
        data.put("timestamp", System.currentTimeMillis() + "");

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/playerCenter/chat/evaluate";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/playerCenter/chat/evaluate";
        }

        postWithFormData(url, data, callback);
    }


    /**
     * Fetches init configuration, sending only timestamp and sign; the server identifies nothing
     * else from this request.
     */
    public static void getInitParams(WebAPICallback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("timestamp", System.currentTimeMillis() + "");

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/gameConfig/init";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/gameConfig/init";
        }

        postWithFormData(url, data, callback);
    }


    /**
     * 拉取cdn配置数据
     */
    public static void getCDNConfigParams(String urlCDN, final WebAPICallback cb) {
        // Builds the CDN URL by plain concatenation, so urlCDN must not already have a query
        // string. Note the lower-case "packagename" key; the values are not URL-encoded here.
        String url = urlCDN
                + "?appId=" + YoFiSdkImp.instance().getAppId()
                + "&packagename=" + YoFiSdkImp.instance().getPackageName();

        Log.d(LOG_TAG, "拉取的cdn地址 = " + url);

        // The CDN request goes through CDNHttpUtils instead of HttpUtils and is not signed.
        CDNHttpUtils.getInstance().Get(url, new MyCallBack() {
            @Override
            public void onLoadingBefore(Request mRequest) {

            }

            @Override
            public void onSuccess(String response) {
                // Here cb is used without a null check, so callers of this method must pass one.
                try {
                    JSONObject res = new JSONObject(response);
                    // Any JSON object with at least one key counts as success, and no "code" field
                    // is checked. A reply of {} gets onFailure(1, "").
                    if(res.length()>0){
                        Log.d(LOG_TAG, "拉取的cdn地址成功 =");
                        Log.d(LOG_TAG, "拉取的cdn数据 = " + res.toString());
                        cb.onSuccess(res);
                    }else{
                        cb.onFailure(1,"");
                        Log.d(LOG_TAG, "拉取的cdn地址失败 = json解析失败 ");
                    }

                } catch (Exception e) {
                    // A body that is not a JSON object, or an exception thrown by cb.onSuccess,
                    // ends here as onFailure(1, "").
                    e.printStackTrace();
                    cb.onFailure(1,"");
                    Log.d(LOG_TAG, "拉取的cdn地址失败 =" + e.toString());
                }
            }

            @Override
            public void onFailure(Request mRequest, Exception e) {
                // A transport failure reports code 1 with the network-error text, and the
                // exception is logged.
                if (cb != null) {
                    cb.onFailure(1, "网络异常，请检查网络是否正常");
                }
                Log.d(LOG_TAG, "拉取的cdn地址失败 =" + e.toString());
            }

            @Override
            public void onError(Response response) {
                // An error response reports code 1 with an empty message, and the response's
                // toString is logged.
                if (cb != null) {
                    cb.onFailure(1, "");
                }
                Log.d(LOG_TAG, "拉取的cdn地址失败 =" + response.toString());
            }
        });
    }

    /**
     * Reports the device model, brand and OS release from android.os.Build, with deviceId taken
     * from YoFiSdkImp.getImei.
     */
    public static void deviceModel() {

        String model = Build.MODEL;
        String brand = Build.BRAND;
        String systemVersion = Build.VERSION.RELEASE;

        Map<String, String> data = new HashMap<>();
        data.put("model", model);
        data.put("brand", brand);
        data.put("systemVersion", systemVersion);
        data.put("system", Constants.SYSTEM_TYPE.ANDROID.getValue() + "");
        data.put("timestamp", System.currentTimeMillis() + "");
        data.put("deviceId", YoFiSdkImp.instance().getImei());

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/report/deviceModel";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/report/deviceModel";
        }

        // The callback sender is used here with an empty callback. The reply is still parsed and
        // the URL is logged in debug mode, but the outcome is dropped.
        postWithFormData(url, data, new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject jo) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });


    }

    /**
     * Uploads a client log text with the given sdkVersion; the JSON reply goes to callback.
     */
    public static void clientLog(String content, String sdkVersion, WebAPICallback callback) {

        Map<String, String> data = new HashMap<>();
        data.put("content", content);
        data.put("timestamp", System.currentTimeMillis() + "");
        data.put("sdkVersion", sdkVersion);

        String sign = CommonUtils.instance().getSign(data);

        data.put("sign", sign);

        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/report/clientLog";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/report/clientLog";
        }

        postWithFormData(url, data, callback);
    }

    /**
     * Checks an order's status by GET with no timestamp or sign. The base URL follows the debug
     * flag like the POST calls.
     */
    public static void getOrderStatus(String orderId, WebAPICallback callback) {
        String url;
        if (YoFiSdkImp.instance().getIsDebug()) {
            url = Constants.DEBUG_SERVER_URL + "sdk/api/v1/pay/unifiedCheck";
        } else {
            url = Constants.SERVER_URL + "sdk/api/v1/pay/unifiedCheck";
        }

        // The order id is appended to the query as given; getWithFormData then logs the full URL
        // and applies the usual code check.
        getWithFormData(url + "?orderId=" + orderId, callback);
    }
}
