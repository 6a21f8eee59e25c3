/*
 * A contract for letting an activity draw into the display cutout, and for reporting through
 * NotchScreenCallback, asynchronously, whether the display has one.
 */
package com.brinefen.sdk.notchlib;

import android.app.Activity;

/**
 * 刘海屏：内容延伸到刘海区，并查询是否有刘海
 */
public interface INotchScreen {
    void setDisplayInNotch(Activity activity);

    void getNotchInfo(Activity activity, NotchScreenCallback callback);

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
    }
}
