/*
 * Receives, as one boolean, whether the device screen has a notch.
 */
package com.brinefen.sdk;

/**
 * 刘海屏检测回调
 */
public interface OnHasNotchCallback {
    void onHasNotchSuccess(boolean hasNotch);
}
