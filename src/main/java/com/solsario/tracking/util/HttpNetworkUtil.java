/*
 * Runs HTTP requests off the calling thread by wrapping them in GetRunnable or PostRunnable and
 * handing them to the WorkHandler singleton. Both methods pass the URL through UrlConfig.getUrl
 * before queuing, and post also adds the base JSON fields first.
 */
package com.solsario.tracking.util;

import android.content.Context;

import com.solsario.tracking.config.UrlConfig;
import com.solsario.tracking.listener.IHttpListener;
import com.solsario.tracking.sdk.WorkHandler;
import com.solsario.tracking.thread.GetRunnable;
import com.solsario.tracking.thread.PostRunnable;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpNetworkUtil {

    public static final int CONNECT_TIMEOUT = 5000;
    public static final int READ_TIMEOUT = 5000;



	public static void get(String url, IHttpListener listener) {
        GetRunnable runnable = new GetRunnable(UrlConfig.getUrl(url), listener);
        WorkHandler.getInstance().postRunnableSafely(runnable);
    }

    public static void post(Context context, String url, JSONObject params, IHttpListener listener) {

        // POST requests are dropped without calling the listener when there is no context or no
        // connected network; get makes no such check.
        if (context == null || !CommonUtil.isNetworkAvailable(context)) {
            return;
        }

        try {
            // DataContextUtil adds its base fields to params before params is serialized; a
            // JSONException logs an error and also drops the request without notifying the
            // listener.
            DataContextUtil.addBaseJson(params, context);
        } catch (JSONException e2) {
            LogUtil.e("PSOT CreateData error!!!");
            return;
        }

        PostRunnable runnable = new PostRunnable(UrlConfig.getUrl(url), params.toString(), listener);
        WorkHandler.getInstance().postRunnableSafely(runnable);
    }


}
