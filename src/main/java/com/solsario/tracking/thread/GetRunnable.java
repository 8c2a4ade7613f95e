/*
 * Reuses PostRunnable's connection and response handling but overrides send to set GET only, so
 * the null body is never written.
 */
package com.solsario.tracking.thread;

import com.solsario.tracking.listener.IHttpListener;

import java.net.HttpURLConnection;

/**
 * GET 请求
 */
public class GetRunnable extends PostRunnable {

    public GetRunnable(String url, IHttpListener listener) {
        super(url, null, listener);
    }

    @Override
    protected void send(HttpURLConnection conn) throws Exception {
        conn.setRequestMethod("GET");
    }
}
