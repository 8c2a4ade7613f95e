/*
 * Performs a blocking HTTP GET with the parameters URL-encoded into the query string, and returns
 * the body as UTF-8 text or null on any failure. Because it waits on the network, it must not run
 * on the Android main thread.
 */
package com.fenledor.game.sdk.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;

/**
 * 简单的 GET 请求
 */
public class HttpUtils {

    /**
     * 参数拼成查询串；失败返回 null
     */
    public static String httpGet(String url, SortedMap<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder sb = new StringBuilder(url);
            // Uses '&' when the URL already has a query; for example, 'a?x=1' with k=v becomes
            // 'a?x=1&k=v'. Otherwise the query starts with '?'.
            char sep = url.contains("?") ? '&' : '?';
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with a null value are dropped entirely, and keys are appended in the
                // SortedMap's order.
                if (e.getValue() == null) continue;
                sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                sep = '&';
            }
            conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
            // Allows 6 s to connect and 20 s between reads; a timeout throws and ends in the null
            // return below.
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(20000);
            // Any status other than 200, including other 2xx codes, returns null without reading
            // the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream is = conn.getInputStream()) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
                // Bytes are collected first and decoded once, so a multi-byte UTF-8 character
                // split across two 1024-byte reads stays intact.
                return bos.toString("UTF-8");
            }
        } catch (Exception e) {
            Log.e("fenledor", "httpGet failed: " + e);
            return null;
        } finally {
            // disconnect runs on every path, after the inner stream has been closed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
