package com.bytedance.applog;

/**
 * Stand-in for the ad attribution SDK's (AppLog) init settings, which can't be had here: it keeps
 * the app id and channel for AppLog's log line and takes the other settings without effect.
 */
public class InitConfig {
    final String appId;
    final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int config) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void setLogger(ILogger logger) {
    }
}
