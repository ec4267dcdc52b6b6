// Stand-in for OkHttpUtils' RequestCall: runs the GET. onBefore on the main thread first, then
// parseNetworkResponse on OkHttp's thread, then onResponse or onError (I/O error, non-2xx, parse failure)
// on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final String url;
    /**
     * Every callback here gets the fixed id 0, whereas in OkHttpUtils the id comes from the
     * request builder's id(int).
     */
    private final int id = 0;

    public RequestCall(String url) {
        this.url = url;
    }

    public <T> void execute(final Callback<T> callback) {
        final Request request = new Request.Builder().url(url).get().build();
        final Executor delivery = OkHttpUtils.getInstance().getDelivery();
        Runnable before = new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, id);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            before.run();
        } else {
            delivery.execute(before);
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    delivery.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    error(call, e);
                } finally {
                    response.close();
                }
            }

            private void error(final Call call, final Exception e) {
                delivery.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                    }
                });
            }
        });
    }
}
