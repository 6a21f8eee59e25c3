package com.rich.oauth.callback;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the one-key sign-in SDK's (RichAuth) callback type, which can't be had here.
 */
public interface AuthLoginClickListener {
    void onLoginClickStart(Context context, JSONObject extraDatas);

    void onLoginClickComplete(Context context, JSONObject extraDatas);
}
