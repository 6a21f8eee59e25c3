package com.rich.oauth.util;

import android.util.Log;

/**
 * Stand-in for the one-key sign-in SDK's (RichAuth) logger, which can't be had here: logs under
 * tag "RichAuth".
 */
public class RichLogUtil {
    public static void e(String message) {
        Log.e("RichAuth", message);
    }

    public static void e(String tag, Object message) {
        Log.e("RichAuth", tag + ": " + message);
    }
}
