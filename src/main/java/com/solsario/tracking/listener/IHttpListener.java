/*
 * Receives a request's response body on success, or a failure reason.
 */
package com.solsario.tracking.listener;

/**
 * 请求结果
 */
public interface IHttpListener {
    void onSuccess(String result);

    void onFailure(String reason);
}
