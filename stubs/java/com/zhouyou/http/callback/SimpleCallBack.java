// Stand-in for EasyHttp's SimpleCallBack: a CallBack with no start/complete work.
package com.zhouyou.http.callback;

public abstract class SimpleCallBack<T> extends CallBack<T> {
}
