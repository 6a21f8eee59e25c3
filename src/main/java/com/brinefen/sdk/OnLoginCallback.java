/*
 * Receives login success or failure, logout of a user id, and new-message notices.
 */
package com.brinefen.sdk;

/**
 * 登录、登出与新消息回调
 */
public interface OnLoginCallback {
    void onLoginSuccess(String accessTokenInfo);

    void onLoginFailed(int code, String msg);

    void onLogoutSuccess(String userId);

    void onHaveNewMessages();
}
