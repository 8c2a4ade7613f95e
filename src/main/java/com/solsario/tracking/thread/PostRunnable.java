/*
 * Performs one HTTP exchange on whatever thread runs it. The run method opens the connection and
 * sets timeouts, send writes the request, and the listener gets the body for status 200 or a
 * failure string otherwise. Subclasses change the request by overriding send.
 */
package com.solsario.tracking.thread;

import com.solsario.tracking.listener.IHttpListener;
import com.solsario.tracking.util.CommonUtil;
import com.solsario.tracking.util.HttpNetworkUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POST 一段 JSON，结果交给 listener
 */
public class PostRunnable implements Runnable {
    private final String mUrl;
    private final String mBody;
    private final IHttpListener mListener;

    public PostRunnable(String url, String jsonBody, IHttpListener listener) {
        mUrl = url;
        mBody = jsonBody;
        mListener = listener;
    }

    protected void send(HttpURLConnection conn) throws Exception {
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream os = conn.getOutputStream()) {
            // A null body throws here, and run reports that exception as a failure.
            os.write(mBody.getBytes("UTF-8"));
        }
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(HttpNetworkUtil.CONNECT_TIMEOUT);
            conn.setReadTimeout(HttpNetworkUtil.READ_TIMEOUT);
            send(conn);
            int code = conn.getResponseCode();
            // Only 200 counts as success. Codes such as 204 are reported as http 204.
            if (code != HttpURLConnection.HTTP_OK) {
                mListener.onFailure("http " + code);
                return;
            }
            try (InputStream is = conn.getInputStream()) {
                mListener.onSuccess(CommonUtil.loadReaderAsString(new InputStreamReader(is, "UTF-8")));
            }
        } catch (Exception e) {
            // Also catches an exception thrown by onSuccess, so onFailure then follows it. The
            // message is the exception's toString.
            mListener.onFailure(e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
