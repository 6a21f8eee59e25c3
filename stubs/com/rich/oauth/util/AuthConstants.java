package com.rich.oauth.util;

/**
 * Stand-in for the one-key sign-in SDK's (RichAuth) constants, which can't be had here.
 */
public class AuthConstants {
    // 未勾选协议时以 toast 提示
    public static final int AUTHUNCHECKWAY_TOAST = 0;
}
