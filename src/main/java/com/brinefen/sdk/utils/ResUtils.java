/*
 * Looks up a resource id by name and type in the context's own package, using
 * Resources.getIdentifier.
 */
package com.brinefen.sdk.utils;

import android.content.Context;

/**
 * 按名称查资源 id，没有时为 0
 */
public class ResUtils {
    public static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
