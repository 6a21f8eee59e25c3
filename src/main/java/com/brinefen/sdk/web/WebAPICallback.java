/*
 * Receives the result of a request made through the static WebAPI methods.
 */
package com.brinefen.sdk.web;

import org.json.JSONObject;

/**
 * WebAPI 请求结果：code 为 0 时 onSuccess 收到整个应答，其余为 onFailure
 */
public interface WebAPICallback {
    void onSuccess(JSONObject response);

    void onFailure(int code, String message);
}
