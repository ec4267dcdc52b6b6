// Stand-in for EasyHttp's CallBackProxy: wraps a CallBack and names the ApiResult subclass its response is parsed
// into (as an anonymous subclass, like CallClazzProxy); the data type is the CallBack subclass's type argument.
package com.zhouyou.http.callback;

import com.zhouyou.http.model.ApiResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

public abstract class CallBackProxy<T extends ApiResult<R>, R> {
    private final CallBack<R> callBack;

    public CallBackProxy(CallBack<R> callBack) {
        this.callBack = callBack;
    }

    public CallBack<R> getCallBack() {
        return callBack;
    }

    public Type getType() {
        return CallClazzProxy.resultType(getClass(), dataType(callBack.getClass()));
    }

    /** CallBack's type argument as the class hierarchy of c binds it; Object when unbound. */
    private static Type dataType(Class<?> c) {
        Map<Type, Type> bound = new HashMap<>();
        for (; c != null && c != CallBack.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) sup).getActualTypeArguments();
                TypeVariable<?>[] vars = c.getSuperclass().getTypeParameters();
                for (int i = 0; i < args.length; i++) {
                    bound.put(vars[i], bound.containsKey(args[i]) ? bound.get(args[i]) : args[i]);
                }
            }
        }
        Type t = bound.get(CallBack.class.getTypeParameters()[0]);
        return t == null || t instanceof TypeVariable ? Object.class : t;
    }
}
