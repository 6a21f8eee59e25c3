package com.tencent.mm.opensdk.openapi;

import android.content.Context;

/**
 * Stand-in for WeChat's sign-in SDK factory, which the Maven build can't put on its class path:
 * the API it makes registers an app id when one is given and signs nobody in.
 */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Any non-empty id succeeds; whether WeChat is installed is never checked.
                return id != null && id.length() > 0;
            }
        };
    }
}
