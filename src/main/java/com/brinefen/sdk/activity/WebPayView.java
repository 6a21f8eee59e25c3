/*
 * Hosts the H5 cashier for one order in a WebView. Each time it closes, it asks the server for the
 * order status and hands the answer to the SDK's pay callback. The page URL carries the order id,
 * amount and BOTH_H5 flag, and the page closes the activity through close(). ContainerActivity
 * also calls queryPayResult when its payment screen closes.
 */
package com.brinefen.sdk.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brinefen.sdk.IFlashCallback;
import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.manager.LittleApiImp;
import com.brinefen.sdk.web.WebAPICallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单的 H5 收银台，页面通过 JS 接口 "YoFiSdk" 的 close() 关闭
 */
public class WebPayView extends Activity {
    private WebView webView;
    private String orderId;
    private String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("APP_ORDER_ID");
        amount = getIntent().getStringExtra("APP_ORDER_AMOUNT");
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The activity itself is the bridge object, but the page can only call methods marked
        // @JavascriptInterface, which here means close().
        webView.addJavascriptInterface(this, "YoFiSdk");
        setContentView(webView);
        // getWebUrl(0) 为 SDK 网页域名（测试或正式）加 "#/"
        webView.loadUrl(YoFiSdkImp.instance().getWebUrl(0) + "pay?orderId=" + Uri.encode(orderId)
                + "&amount=" + Uri.encode(amount) + "&bothH5=" + getIntent().getBooleanExtra("BOTH_H5", false));
        YoFiSdkImp.instance().addActivity(this);
    }

    @JavascriptInterface
    public void close() {
        // Bridge calls arrive off the UI thread, so finishing is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    // 关闭页面时查询支付结果
    @Override
    public void finish() {
        // Back, close() and any other close path all end here, so every finish call sends one
        // status query.
        super.finish();
        queryPayResult(orderId, amount);
    }

    @Override
    protected void onDestroy() {
        YoFiSdkImp.instance().removeActivity(this);
        webView.destroy();
        super.onDestroy();
    }

    /**
     * 关闭支付页面：查询订单状态，结果交给 pay 的回调，已支付的订单上报头条
     */
    static void queryPayResult(final String orderId, final String amount) {
        // The callback is fetched when the query starts, so the callback registered at that moment
        // receives the result.
        final IFlashCallback payCallback = YoFiSdkImp.instance().getPayCallback();
        LittleApiImp.getOrderStatus(orderId, new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Any positive data counts as paid, and success receives {"orderId":…,"amount":…}
                // as a JSON string. A value of 0 or a missing field reports failure code -1.
                if (response.optInt("data") > 0) {
                    Map<String, String> result = new HashMap<>();
                    result.put("orderId", orderId);
                    result.put("amount", amount);
                    payCallback.onSuccess(new JSONObject(result).toString());
                } else {
                    payCallback.onFailed(-1, "订单未支付");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                payCallback.onFailed(code, message);
            }
        });
        // This runs right after the status request is sent, not after its answer arrives.
        YoFiSdkImp.instance().getOrderSatusToUpdataToutiao(orderId, amount);
    }
}
