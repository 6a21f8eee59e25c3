package com.bytedance.applog;

/**
 * Stand-in for the ad attribution SDK's (AppLog) logger interface, which can't be had here.
 */
public interface ILogger {
    void log(String message, Throwable throwable);
}
