package com.rich.oauth.callback;

/**
 * Stand-in for the one-key sign-in SDK's (RichAuth) callback type, which can't be had here.
 */
public interface PreLoginCallback {
    void onPreLoginSuccess();

    void onPreLoginFailure(String message);
}
