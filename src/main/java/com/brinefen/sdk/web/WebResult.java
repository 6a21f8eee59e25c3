/*
 * Pairs each named result with its numeric code, which is read through the code field.
 */
package com.brinefen.sdk.web;

/**
 * SDK 本地与服务端的结果码
 */
public enum WebResult {
    NETWORK_NOT_ALLOWED(2),
    TOKEN_ERROR_111(111);

    public final int code;

    WebResult(int code) {
        this.code = code;
    }
}
