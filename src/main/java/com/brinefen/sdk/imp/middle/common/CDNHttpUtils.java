/*
 * Lazily creates one wrapper around its own HttpUtils instance, separate from
 * HttpUtils.getInstance(), and forwards GET requests to it.
 */
package com.brinefen.sdk.imp.middle.common;

/**
 * 拉取 CDN 配置用的独立客户端，只有 GET
 */
public class CDNHttpUtils {
    private static CDNHttpUtils instance = null;
    private final HttpUtils http = new HttpUtils();

    public static synchronized CDNHttpUtils getInstance() {
        if (instance == null) {
            instance = new CDNHttpUtils();
        }
        return instance;
    }

    public void Get(String url, MyCallBack cb) {
        http.Get(url, cb);
    }
}
