/*
 * Holds the activity given to init and uses it to open the game's TapTap review page in whatever
 * app handles a view intent. init must come before openReview, and after onDestory the held
 * activity is null until init runs again.
 */
package com.brinefen.sdk.imp.middle.taptap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brinefen.sdk.utils.ResUtils;

/**
 * TapTap：打开游戏在 TapTap 的评价页
 */
public class TapTapSingleton {
    private static TapTapSingleton instance = null;
    private Activity activity;

    public static synchronized TapTapSingleton getInstance() {
        if (instance == null) {
            instance = new TapTapSingleton();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    // taptap_id 为游戏在 TapTap 的 id
    public void openReview() {
        // If the string resource is missing, ResUtils gives 0 and getString throws
        // Resources.NotFoundException.
        String appId = activity.getString(ResUtils.getId(activity, "taptap_id", "string"));
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.taptap.cn/app/" + appId + "/review")));
    }

    public void onDestory() {
        activity = null;
    }
}
