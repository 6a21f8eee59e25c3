package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad attribution SDK (AppLog), which can't be had here: it logs under tag
 * "AppLog" what would be reported and sends nothing.
 */
public class AppLog {
    private static final AppLog instance = new AppLog();

    public static AppLog getInstance() {
        return instance;
    }

    /**
     * The flag is ignored here; in the real SDK it chooses whether reports are encrypted and
     * compressed before upload.
     */
    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig config) {
        Log.i("AppLog", "init appId=" + config.appId + " channel=" + config.channel);
    }

    public static void onResume(Activity activity) {
        Log.i("AppLog", "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i("AppLog", "onPause " + activity.getClass().getSimpleName());
    }
}
