package com.evsaria.patient.librarybundle.api;

import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.request.GetRequest;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

/**
 * Wraps every response in CustomApiResult, so a request only counts as successful when resultCode
 * is 200.
 */
public class CustomGetRequest extends GetRequest {
    public CustomGetRequest(String url) {
        super(url);
    }

    @Override
    public <T> Observable<T> execute(Type type) {
        // The empty braces make an anonymous subclass whose generic superclass keeps
        // CustomApiResult<T>, so the parser can read it at runtime.
        return super.execute(new CallClazzProxy<CustomApiResult<T>, T>(type) {

        });
    }

    @Override
    public <T> Observable<T> execute(Class<T> clazz) {
        return super.execute(new CallClazzProxy<CustomApiResult<T>, T>(clazz) {

        });
    }

    @Override
    public <T> Disposable execute(CallBack<T> callBack) {
        return super.execute(new CallBackProxy<CustomApiResult<T>, T>(callBack) {

        });
    }

}
