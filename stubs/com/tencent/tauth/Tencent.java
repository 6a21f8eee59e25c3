package com.tencent.tauth;

import android.content.Context;

/**
 * Stand-in for QQ's sign-in SDK (Tencent), which can't be had here: it signs nobody in.
 */
public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }
}
