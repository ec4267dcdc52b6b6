// Stand-in for EasyHttp's BaseRequest: one request to EasyHttp's base URL + url (absolute urls as given) through
// OkHttp, on an io thread, retried EasyHttp.getRetryCount() more times on I/O errors. The body is parsed with
// Gson into the ApiResult type the proxy names; isOk() false fails with getMsg(). Results reach the callback
// (or the Observable's subscriber) on the main thread; the returned Disposable cancels the call.
package com.zhouyou.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.model.HttpParams;

import java.io.IOException;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected static final Gson GSON = new Gson();
    protected final String url;
    protected final HttpParams params = new HttpParams();

    public BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    /** The OkHttp request for the resolved url, with this request's method, parameters and body. */
    protected abstract Request buildRequest(HttpUrl url);

    public <T> Disposable execute(CallBack<T> callBack) {
        return execute(new CallBackProxy<ApiResult<T>, T>(callBack) {
        });
    }

    public <T> Observable<T> execute(Type type) {
        return execute(new CallClazzProxy<ApiResult<T>, T>(type) {
        });
    }

    public <T> Observable<T> execute(Class<T> clazz) {
        return execute(new CallClazzProxy<ApiResult<T>, T>(clazz) {
        });
    }

    /** Emits the data (nothing when it is null) and completes, or fails with an ApiException. */
    public <T> Observable<T> execute(CallClazzProxy<? extends ApiResult<T>, T> proxy) {
        final Type type = proxy.getType();
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public void subscribe(ObservableEmitter<T> emitter) {
                Task task = new Task(type);
                emitter.setDisposable(task);
                try {
                    T data = (T) task.fetch();
                    if (data != null) {
                        emitter.onNext(data);
                    }
                    emitter.onComplete();
                } catch (ApiException e) {
                    emitter.tryOnError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Calls onStart now (posted when not on the main thread), then onSuccess + onCompleted or onError on the main thread. */
    public <T> Disposable execute(CallBackProxy<? extends ApiResult<T>, T> proxy) {
        final CallBack<T> callBack = proxy.getCallBack();
        final Task task = new Task(proxy.getType());
        final Handler main = new Handler(Looper.getMainLooper());
        Runnable start = new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            main.post(start);
        }
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                Object data = null;
                ApiException error = null;
                try {
                    data = task.fetch();
                } catch (ApiException e) {
                    error = e;
                }
                final Object result = data;
                final ApiException failure = error;
                main.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (task.isDisposed()) {
                            return;
                        }
                        if (failure != null) {
                            callBack.onError(failure);
                        } else {
                            callBack.onSuccess((T) result);
                            callBack.onCompleted();
                        }
                    }
                });
            }
        });
        return task;
    }

    /** One request with its retries; dispose() cancels the running call and stops delivery. */
    private final class Task implements Disposable {
        private final Type type;
        private volatile Call call;
        private volatile boolean disposed;

        Task(Type type) {
            this.type = type;
        }

        Object fetch() throws ApiException {
            String base = EasyHttp.getBaseUrl();
            HttpUrl baseUrl = base == null ? null : HttpUrl.parse(base);
            HttpUrl httpUrl = baseUrl != null ? baseUrl.resolve(url) : HttpUrl.parse(url);
            if (httpUrl == null) {
                throw new ApiException("bad url: " + url, null);
            }
            Request request = buildRequest(httpUrl);
            String tag = EasyHttp.getDebugTag();
            IOException failure = null;
            // In this stub, each I/O failure is retried at once, while EasyHttp waits a retry
            // delay between attempts.
            for (int attempt = 0; attempt <= EasyHttp.getRetryCount() && !disposed; attempt++) {
                call = EasyHttp.getOkHttpClient().newCall(request);
                try (Response response = call.execute()) {
                    String body = response.body().string();
                    if (tag != null) {
                        Log.d(tag, request.method() + " " + request.url() + " -> " + response.code() + " " + body);
                    }
                    if (!response.isSuccessful()) {
                        throw new ApiException("HTTP " + response.code() + " " + response.message(), null);
                    }
                    ApiResult<?> result;
                    try {
                        result = GSON.fromJson(body, type);
                    } catch (JsonParseException e) {
                        throw new ApiException(e.getMessage(), e);
                    }
                    if (result == null) {
                        throw new ApiException("empty response", null);
                    }
                    if (!result.isOk()) {
                        throw new ApiException(result.getMsg(), null);
                    }
                    return result.getData();
                } catch (IOException e) {
                    failure = e;
                }
            }
            throw new ApiException(failure == null ? "Canceled" : failure.getMessage(), failure);
        }

        @Override
        public void dispose() {
            disposed = true;
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
