/*
 * A callback that sits between HttpCallback and subclass handlers. It unwraps ServerCallbackModel
 * results by their success flag, so every failure path ends in onFailure.
 */
package com.fenledor.mobile.net.callback;

/**
 * 请求回调抽象类，结果为ServerCallbackModel时按其success值回调onSuccess(data)或onFailed，
 * 否则直接把结果当作V回调onSuccess
 */
public abstract class ServerCallback<T,V> extends HttpCallback<T> {

    @Override
    public void onResolve(T t) {
        if(t instanceof ServerCallbackModel){
            ServerCallbackModel callbackModel=(ServerCallbackModel)t;
            // With type erasure this cast checks nothing, so a payload of the wrong type only
            // fails where the subclass uses it as V.
            V v=(V)callbackModel.getData();
            if(callbackModel.isSuccess()){
                onSuccess(v);
            }else{
                // Goes through this class's onFailed, so a failure inside the model and one
                // signalled directly reach onFailure the same way.
                onFailed(callbackModel.getCode(),callbackModel.getMsg());
            }

        }else {
            // Any other result is cast and passed on directly, including null, because instanceof
            // is false for null.
            onSuccess((V)t);

        }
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

    public abstract void onSuccess(V data);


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
