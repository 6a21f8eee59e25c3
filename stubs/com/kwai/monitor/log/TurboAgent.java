package com.kwai.monitor.log;

import android.util.Log;

/**
 * Stand-in for the Kuaishou attribution SDK (TurboAgent), which can't be had here: init logs the
 * settings under tag "TurboAgent" and reports nothing.
 */
public class TurboAgent {
    public static void init(TurboConfig config) {
        Log.i("TurboAgent", "init appId=" + config.appId + " appName=" + config.appName + " channel=" + config.appChannel);
    }
}
