/*
 * A process-wide helper. It keeps the application context from init for the network check, and
 * otherwise works from the context passed to each method. It reads the version name and code from
 * the package manager, the Wi-Fi MAC, the mobile-data state and a fresh random UUID, and it signs
 * request fields with the app key that YoFiSdkImp holds. init must run before isNetWorkActive,
 * because that is the only method that reads the stored context.
 */
package com.brinefen.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.brinefen.sdk.imp.middle.YoFiSdkImp;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 网络、版本、设备标识与请求签名
 */
public class CommonUtils {
    private static CommonUtils instance = null;
    private Context context;

    public static synchronized CommonUtils instance() {
        if (instance == null) {
            instance = new CommonUtils();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isNetWorkActive() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the result is null, which counts as offline.
        return info != null && info.isConnected();
    }

    public String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package returns an empty name instead of throwing; getAppVersionCode
            // returns 0 in the same case.
            return "";
        }
    }

    public int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public String getMac(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    // 新的设备 id，initialize 只在没有保存过时取一次
    public String getUniqueID(Context context) {
        return UUID.randomUUID().toString();
    }

    /**
     * 签名规则：字段按名称升序拼成 name1=value1&name2=value2&...&key=YOFI_APPKEY，
     * 取 UTF-8 字节的 MD5，32 位小写十六进制
     */
    public String getSign(Map<String, String> data) {
        StringBuilder text = new StringBuilder();
        // The TreeMap copy sorts the keys in String order, so the caller's map order does not
        // matter: {b=2, a=1} becomes "a=1&b=2&key=…" before hashing. A null value is appended as
        // the text null, and a null key makes the TreeMap copy throw.
        for (Map.Entry<String, String> entry : new TreeMap<>(data).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("key=").append(YoFiSdkImp.instance().getAppKey());
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            // Signum 1 makes BigInteger treat the digest as unsigned, and %032x pads with leading
            // zeros. The result is therefore always 32 lowercase hex digits, even when the first
            // digest bytes are zero.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run. If it
            // does, the exception is rethrown as unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static boolean isMobileDataEnabled(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.isDataEnabled();
    }
}
