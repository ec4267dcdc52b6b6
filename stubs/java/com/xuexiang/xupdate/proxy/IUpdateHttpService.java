// Stand-in for XUpdate's IUpdateHttpService: the app supplies the requests (version check and apk
// download); results come back on the main thread.
package com.xuexiang.xupdate.proxy;

import java.io.File;
import java.util.Map;

public interface IUpdateHttpService {

    void asyncGet(String url, Map<String, Object> params, Callback callBack);

    void asyncPost(String url, Map<String, Object> params, Callback callBack);

    /** Downloads url into the folder path as fileName (empty: the server's name). */
    void download(String url, String path, String fileName, DownloadCallback callback);

    interface Callback {
        void onSuccess(String result);

        void onError(Throwable error);
    }

    interface DownloadCallback {
        void onSuccess(File file);

        void onError(Throwable error);
    }
}
