/*
 * Receives the outcomes of one HttpUtils request: a hook before sending, then exactly one of
 * success, transport failure or non-2xx response.
 */
package com.brinefen.sdk.imp.middle.common;

import okhttp3.Request;
import okhttp3.Response;

/**
 * HttpUtils 的请求回调。onLoadingBefore 在发起请求的线程上调用，其余在主线程上调用。
 */
public interface MyCallBack {
    void onLoadingBefore(Request request);

    // 2xx 应答的 body
    void onSuccess(String body);

    // 网络传输失败
    void onFailure(Request request, Exception e);

    // 非 2xx 应答
    void onError(Response response);
}
