package com.cmic.gen.sdk.view;

/**
 * Stand-in for the carrier one-key sign-in SDK's login callback type, which can't be had here.
 * The project only receives it, so it has no members.
 */
public interface AuthLoginCallBack {
}
