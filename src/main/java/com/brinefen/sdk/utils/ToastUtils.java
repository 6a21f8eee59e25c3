/*
 * Shows short or long toasts. The two-argument form always uses the short length.
 */
package com.brinefen.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // Toast 只有长短两档，超过 2 秒按长提示显示
    public static void show(Context context, String message, int durationMs) {
        // Exactly 2000 ms stays short; 2001 ms and above becomes long.
        Toast.makeText(context, message, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
