package com.bytedance.applog.game;

import android.util.Log;

/**
 * Stand-in for the ad attribution SDK's game event reports, which can't be had here: each event
 * is logged under tag "AppLog" and sent nowhere.
 */
public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i("AppLog", "register method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        // Only the amount and success flag are logged; the other purchase details are dropped.
        Log.i("AppLog", "purchase amount=" + currencyAmount + " success=" + isSuccess);
    }
}
