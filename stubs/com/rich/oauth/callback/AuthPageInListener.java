package com.rich.oauth.callback;

import org.json.JSONObject;

/**
 * Stand-in for the one-key sign-in SDK's (RichAuth) callback type, which can't be had here.
 */
public interface AuthPageInListener {
    void onAuthPageInSuccess(JSONObject extraDatas);

    void onAuthPageInFailure(JSONObject extraDatas);
}
