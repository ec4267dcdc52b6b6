// Stand-in for EasyHttp's CallClazzProxy: names the ApiResult subclass a response is parsed into. Used as an
// anonymous subclass (new CallClazzProxy<MyResult<T>, T>(type) {}) so its first type argument survives at run
// time; getType() gives that envelope type with the data type put in for its type variable.
package com.zhouyou.http.callback;

import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.model.ApiResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public abstract class CallClazzProxy<T extends ApiResult<R>, R> {
    private final Type type;

    public CallClazzProxy(Type type) {
        this.type = type;
    }

    public Type getType() {
        return resultType(getClass(), type);
    }

    /** The envelope type named by proxyClass's generic superclass, with dataType for its type variables. */
    static Type resultType(Class<?> proxyClass, Type dataType) {
        Type sup = proxyClass.getGenericSuperclass();
        Type result = sup instanceof ParameterizedType ? ((ParameterizedType) sup).getActualTypeArguments()[0] : null;
        if (result instanceof Class) {
            return result;
        }
        if (result instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) result;
            Type[] args = p.getActualTypeArguments().clone();
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof TypeVariable) {
                    args[i] = dataType;
                }
            }
            return TypeToken.getParameterized(p.getRawType(), args).getType();
        }
        return TypeToken.getParameterized(ApiResult.class, dataType).getType();
    }
}
