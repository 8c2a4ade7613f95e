/*
 * Callback that reports either a parsed result or a failure code and message, and exposes the
 * concrete result type to its caller.
 */
package com.fenledor.mobile.net.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * HttpManager 的请求回调，返回类型取自子类的泛型参数
 */
public abstract class HttpCallback<T> {

    public abstract void onResolve(T t);

    public abstract void onFailed(int code, String msg);

    public Type getGenericType() {
        Type type = getClass().getGenericSuperclass();
        // Climbs superclasses until one is parameterized. For A extends B and B extends
        // HttpCallback<User>, the result is User.
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }
}
