/*
 * Network layer for XUpdate. Version checks go through HttpManager: GET sends the parameters as
 * request params, and POST sends them as a JSON body. The JSON data returned is turned back into a
 * string for the parser. Downloads go through OkHttpUtils into a FileCallBack that writes to the
 * given folder and file name. Results and errors are passed to XUpdate's callbacks unchanged.
 */
package com.evsaria.patient.librarybundle.update;

import com.evsaria.patient.librarybundle.api.FileCallBack;
import com.evsaria.patient.librarybundle.api.HttpManager;
import com.google.gson.JsonObject;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.Map;

import okhttp3.Call;

/**
 * 版本更新的网络请求：检查版本走项目的HttpManager（回调拿到的是data，再转成字符串交给解析器），下载安装包走OkHttpUtils。
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {

    @Override
    public void asyncGet(String url, Map<String, Object> params, Callback callBack) {
        ((GetRequest) HttpManager.get(url)
                .params(toHttpParams(params)))
                .execute(versionCallBack(callBack));
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, Callback callBack) {
        ((PostRequest) HttpManager.post(url)
                .upJson(toHttpParams(params)))
                .execute(versionCallBack(callBack));
    }

    @Override
    public void download(String url, String path, String fileName, final DownloadCallback callback) {
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(path, fileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The download failure goes to XUpdate as-is.
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // The file written by FileCallBack is what XUpdate receives as the
                        // downloaded package.
                        callback.onSuccess(response);
                    }
                });
    }

    /**
     * Copies each map entry into HttpParams. A null map throws NullPointerException at entrySet.
     */
    private HttpParams toHttpParams(Map<String, Object> params) {
        HttpParams httpParams = new HttpParams();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            httpParams.put(entry.getKey(), entry.getValue());
        }
        return httpParams;
    }

    private SimpleCallBack<JsonObject> versionCallBack(final Callback callBack) {
        return new SimpleCallBack<JsonObject>() {
            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(JsonObject data) {
                // String.valueOf gives the Gson object's JSON text, for example
                // {"versionCode":13}, which CustomUpdateParser then parses. Null data becomes the
                // text null.
                callBack.onSuccess(String.valueOf(data));
            }
        };
    }
}
