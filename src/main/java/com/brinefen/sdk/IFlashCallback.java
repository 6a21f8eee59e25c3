/*
 * Generic result callback: a string result on success, or a code and message on failure.
 */
package com.brinefen.sdk;

/**
 * SDK 通用结果回调
 */
public interface IFlashCallback {
    void onSuccess(String result);

    void onFailed(int code, String message);
}
