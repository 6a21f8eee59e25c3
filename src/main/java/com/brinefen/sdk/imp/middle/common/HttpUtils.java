/*
 * Sends okhttp GET and form POST requests asynchronously and delivers each outcome to a MyCallBack
 * on the main thread. Every request goes through request(), which calls onLoadingBefore on the
 * caller's thread, enqueues the call, and posts exactly one of onSuccess, onFailure or onError
 * back through a main-looper Handler. getInstance returns a shared instance, while CDNHttpUtils
 * keeps its own.
 */
package com.brinefen.sdk.imp.middle.common;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp 异步请求，结果切回主线程交给 MyCallBack
 */
public class HttpUtils {
    private static HttpUtils instance = null;
    /**
     * The connect timeout is 10 s and the read timeout 15 s. A timeout surfaces as onFailure.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * The constructor is package-private so CDNHttpUtils can create a separate instance with its
     * own client.
     */
    HttpUtils() {
    }

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public void PostWithFormData(String url, Map<String, String> data, MyCallBack cb) {
        FormBody.Builder body = new FormBody.Builder();
        // Each map entry becomes one form field, in the map's iteration order.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        request(new Request.Builder().url(url).post(body.build()).build(), cb);
    }

    public void Get(String url, MyCallBack cb) {
        request(new Request.Builder().url(url).get().build(), cb);
    }

    private void request(final Request request, final MyCallBack cb) {
        cb.onLoadingBefore(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                toMain(new Runnable() {
                    @Override
                    public void run() {
                        cb.onFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // For a non-2xx response, the response is closed before it is handed over, so
                // onError can read the status and headers but not the body.
                if (!response.isSuccessful()) {
                    response.close();
                    toMain(new Runnable() {
                        @Override
                        public void run() {
                            cb.onError(response);
                        }
                    });
                    return;
                }
                try {
                    // string() reads the whole body on the okhttp thread and closes it. Only the
                    // resulting String is passed to the main thread.
                    final String body = response.body().string();
                    toMain(new Runnable() {
                        @Override
                        public void run() {
                            cb.onSuccess(body);
                        }
                    });
                } catch (IOException e) {
                    // A failed body read is reported the same way as a transport failure.
                    onFailure(call, e);
                }
            }
        });
    }

    private static void toMain(Runnable runnable) {
        // Each call makes a new Handler on the main looper, so every callback except
        // onLoadingBefore may touch views.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
