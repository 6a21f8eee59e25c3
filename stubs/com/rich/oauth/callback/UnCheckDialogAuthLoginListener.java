package com.rich.oauth.callback;

import android.content.Context;

import com.cmic.gen.sdk.view.AuthLoginCallBack;

/**
 * Stand-in for the one-key sign-in SDK's (RichAuth) callback type, which can't be had here.
 */
public interface UnCheckDialogAuthLoginListener {
    void onUncheckedAuthLoginListener(Context context, AuthLoginCallBack authLoginCallBack);
}
