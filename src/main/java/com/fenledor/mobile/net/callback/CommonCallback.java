/*
 * A callback whose resolved value reaches onSuccess unchanged. After onSuccess returns, the value
 * is also logged, and failures arriving through onFailed are forwarded to onFailure.
 */
package com.fenledor.mobile.net.callback;

import android.util.Log;

/**
 * 请求回调抽象类，数据本身即为最终想要的数据，无需经过转换，直接回调onSuccess
 */
public abstract class CommonCallback<T> extends HttpCallback<T> {

    @Override
    public void onResolve(T t) {
        onSuccess(t);
        // Runs only after onSuccess returns. A null t therefore reaches the subclass first and
        // then makes toString throw here.
        Log.e("ZwSDK", "t： "+t.toString());
    }

    /**
     * 网络请求失败回调
     *
     * @param msg :失败信息
     */
    @Override
    public void onFailed(int code, String msg) {
        onFailure(code,msg);

    }

    /**
     * 数据请求成功回调
     *
     * @param data 泛型
     */

    public abstract void onSuccess(T data);


    /**
     * 数据请求失败回调
     */
    public abstract void onFailure(int code, String msg);


    /**
     * 子类可重写该方法，返回值默认为false
     */
    public boolean enableShowToast() {
        return false;
    }

}
