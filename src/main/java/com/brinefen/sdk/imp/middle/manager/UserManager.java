/*
 * Stores the logged-in user's phone number, age and tourist flag, plus the last reported game and
 * SDK stages, as strings in SQLFunction's local table, and reads them back with typed defaults
 * when a key is absent. init must run before any getter or setter, because every call passes the
 * stored context. clearSession removes only the three user keys, so the stage values survive a
 * logout.
 */
package com.brinefen.sdk.imp.middle.manager;

import android.content.Context;

import com.brinefen.sdk.imp.middle.common.SQLFunction;

/**
 * 登录用户的资料与上报阶段，保存在 SQLFunction 的本地表里。
 * clearSession 只清用户资料，阶段值在登出后保留。
 */
public class UserManager {
    private static UserManager instance = null;
    private Context context;

    public static synchronized UserManager instance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context so this process-wide singleton does not hold a passed
        // activity.
        this.context = context.getApplicationContext();
    }

    public String getPhoneNumber() {
        return get("phoneNumber", "");
    }

    public void setPhoneNumber(String phoneNumber) {
        SQLFunction.setValue(context, "phoneNumber", phoneNumber);
    }

    public int getAge() {
        // A missing key yields 0. Stored text that is not a decimal int makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(get("age", "0"));
    }

    public void setAge(int age) {
        SQLFunction.setValue(context, "age", "" + age);
    }

    public boolean isTourist() {
        // parseBoolean is true only for "true" in any letter case, so any other stored text reads
        // as false.
        return Boolean.parseBoolean(get("isTourist", "false"));
    }

    public void setTourist(boolean tourist) {
        SQLFunction.setValue(context, "isTourist", "" + tourist);
    }

    public void clearSession() {
        SQLFunction.delete(context, "phoneNumber");
        SQLFunction.delete(context, "age");
        SQLFunction.delete(context, "isTourist");
    }

    public int getGameStage() {
        return Integer.parseInt(get("gameStage", "0"));
    }

    public void setGameStage(int stage) {
        SQLFunction.setValue(context, "gameStage", "" + stage);
    }

    public int getSdkStage() {
        return Integer.parseInt(get("sdkStage", "0"));
    }

    public void setSdkStage(int stage) {
        SQLFunction.setValue(context, "sdkStage", "" + stage);
    }

    private String get(String name, String defaultValue) {
        String value = SQLFunction.getValue(context, name);
        // Null from SQLFunction means the key is missing. The default is then returned in the same
        // string form that the setters write.
        return value == null ? defaultValue : value;
    }
}
