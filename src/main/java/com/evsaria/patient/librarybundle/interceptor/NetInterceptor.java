/*
 * OkHttp interceptor that adds the cached login token as a "token" header while logged in.
 * Otherwise it passes the request on unchanged.
 */
package com.evsaria.patient.librarybundle.interceptor;

import com.evsaria.patient.librarybundle.utils.CacheUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 登录后在请求头中带上 token
 */
public class NetInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (CacheUtils.isLogin()) {
            // OkHttp requests are immutable, so a modified copy is built. header replaces any
            // token header already present.
            request = request.newBuilder()
                    .header("token", CacheUtils.getToken().getToken())
                    .build();
        }
        return chain.proceed(request);
    }
}
