package com.tencent.mm.opensdk.openapi;

/**
 * Stand-in for WeChat's sign-in SDK API, which the Maven build can't put on its class path.
 */
public interface IWXAPI {
    boolean registerApp(String appId);
}
