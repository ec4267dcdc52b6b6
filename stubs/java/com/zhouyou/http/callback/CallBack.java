// Stand-in for EasyHttp's CallBack: what a request reports. onStart runs when the request starts, then
// onSuccess(data) and onCompleted, or onError, on the main thread. The subclass's type argument is the data type.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

public abstract class CallBack<T> {
    public void onStart() {
    }

    public void onCompleted() {
    }

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
