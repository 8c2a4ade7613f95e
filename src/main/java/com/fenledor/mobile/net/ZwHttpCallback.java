/*
 * Result callback: onSuccess receives the parsed value and onFailed receives an error message.
 */
package com.fenledor.mobile.net;

/**
 * 请求回调；ZwHttpUtil 从实现类的泛型参数得到返回类型
 */
public interface ZwHttpCallback<T> {
    void onSuccess(T t);

    void onFailed(String msg);
}
