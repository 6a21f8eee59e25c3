package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the device's OAID service (the MSA SDK), which can't be had here. This device
 * supports OAID: it makes one on first use, keeps it in its own store for every later ask, and
 * answers through the main looper, as the service answers after the call returns.
 */
public class MdidSdkHelper {
    public interface IIdentifierListener {
        void onSupport(boolean isSupported, String oaid);
    }

    public static void InitSdk(Context context, String secretKey, final IIdentifierListener listener) {
        // The OAID is kept in this app's private preferences, so it differs per app and is lost
        // when app data is cleared, unlike a real OAID, which the system service gives every app
        // alike.
        SharedPreferences device = context.getSharedPreferences("device_oaid_service", Context.MODE_PRIVATE);
        String oaid = device.getString("oaid", "");
        if (oaid.length() == 0) {
            oaid = UUID.randomUUID().toString();
            device.edit().putString("oaid", oaid).apply();
        }
        final String result = oaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSupport(true, result);
            }
        });
    }
}
