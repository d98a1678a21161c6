// Stands in for okhttputils (com.zhy.http.okhttp.request.RequestCall): runs a built request asynchronously.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final Request mRequest;

    public RequestCall(Request request) {
        mRequest = request;
    }

    /**
     * 入队执行；结果总在主线程回调。非 2xx、I/O 失败或被取消都走 onError。
     * 调用方不设 id，回调里的 id 为 0。
     */
    public void execute(final Callback callback) {
        // The callback is used as given; okhttputils replaces a null callback with a default one
        // that does nothing.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(mRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callback, call, new IOException("HTTP " + response.code() + " " + mRequest.url()));
                        return;
                    }
                    final String body = response.body().string();
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body, 0);
                        }
                    });
                } catch (IOException e) {
                    deliverError(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final Callback callback, final Call call, final Exception e) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
