package com.rich.oauth.callback;

/**
 * Stand-in for the one-key sign-in SDK's (RichAuth) callback type, which can't be had here.
 */
public interface TokenCallback {
    void onTokenSuccessResult(String token, String accessCode);

    void onTokenFailureResult(String message);
}
