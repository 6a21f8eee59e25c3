package com.rich.oauth.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;

import java.util.UUID;

/**
 * Stand-in for the carrier one-key sign-in SDK (RichAuth), which can't be had here. Init and
 * pre-login succeed; login shows the authorization page the caller built and, a second later, as
 * the player's tap on it would, closes it and answers a new token. Every answer comes later through
 * the main looper, never inside the call.
 */
public class RichAuth {
    private static final RichAuth instance = new RichAuth();
    private Dialog page;

    public static RichAuth getInstance() {
        return instance;
    }

    /**
     * Init always succeeds whatever the app id; the real SDK can report failure through
     * onInitFailure.
     */
    public void init(Context context, String appId, final InitCallback callback) {
        later(new Runnable() {
            @Override
            public void run() {
                callback.onInitSuccess();
            }
        });
    }

    public void setDebugMode(boolean debug) {
    }

    /**
     * The timeout is ignored, so nothing in this stub ever times out.
     */
    public void setOverTime(int overTime) {
    }

    public void preLogin(Activity activity, final PreLoginCallback callback) {
        later(new Runnable() {
            @Override
            public void run() {
                callback.onPreLoginSuccess();
            }
        });
    }

    public void login(Activity activity, final UIConfigBuild config, final TokenCallback callback) {
        page = new Dialog(activity, config.themeId);
        page.setContentView(config.authContentView);
        page.show();
        later(new Runnable() {
            @Override
            public void run() {
                config.pageInListener.onAuthPageInSuccess(null);
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                closeOauthPage();
                // The token is a random UUID and the access code is empty, whereas the real SDK
                // passes on a token issued by the carrier.
                callback.onTokenSuccessResult(UUID.randomUUID().toString(), "");
            }
        }, 1000);
    }

    public void closeOauthPage() {
        if (page != null) {
            page.dismiss();
            page = null;
        }
    }

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
