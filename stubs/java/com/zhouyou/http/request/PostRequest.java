// Stand-in for EasyHttp's PostRequest: a POST whose body is the upJson parameters as JSON (application/json),
// else the params() parameters as a form.
package com.zhouyou.http.request;

import com.zhouyou.http.model.HttpParams;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(HttpParams params) {
        json = GSON.toJson(params.getParams());
        return this;
    }

    @Override
    protected Request buildRequest(HttpUrl url) {
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.getParams().entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            body = form.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }
}
