/*
 * An eagerly created singleton that implements INotchScreen with platform APIs only.
 * setDisplayInNotch changes the window's cutout mode and does nothing below Android P.
 * getNotchInfo defers its check to the main thread through the decor view and calls the callback
 * exactly once, even on older versions.
 */
package com.brinefen.sdk.notchlib;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

public class NotchScreenManager implements INotchScreen {
    private static final NotchScreenManager instance = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return instance;
    }

    @Override
    public void setDisplayInNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            // SHORT_EDGES lets the window lay out into cutouts on the short edges of the screen,
            // in either orientation.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }

    // 窗口布局完成后才有 insets，所以在 decorView 上 post
    @Override
    public void getNotchInfo(Activity activity, final NotchScreenCallback callback) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                NotchScreenInfo info = new NotchScreenInfo();
                WindowInsets insets = decorView.getRootWindowInsets();
                // An older version, a view with no insets yet, or a display without a cutout all
                // report hasNotch as false.
                info.hasNotch = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && insets != null && insets.getDisplayCutout() != null;
                callback.onResult(info);
            }
        });
    }
}
