/*
 * An Application that records itself in a static field during onCreate and then constructs
 * YoFiSdkImp. getInstance returns null until onCreate has run.
 */
package com.juhe.juhesdk.app;

import android.app.Application;

import com.brinefen.sdk.imp.middle.YoFiSdkImp;

/**
 * 聚合 SDK 的 Application：创建 SDK 实例（YoFiSdkImp.instance()），并为 JuheSDK 提供应用 Context
 */
public class JuHeApplication extends Application {
    private static JuHeApplication instance = null;

    public static JuHeApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new YoFiSdkImp();
    }
}
