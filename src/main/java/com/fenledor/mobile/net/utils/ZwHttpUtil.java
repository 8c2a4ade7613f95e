/*
 * Sends POST requests to the SDK server through one shared OkHttp client and hands the decoded
 * reply to a ZwHttpCallback on the main thread. getInstance builds the client once. Each post
 * prefixes the path with a base URL read from a system property, falling back to a built-in
 * default, then sends a JSON or form body and enqueues the call. The reply is read on OkHttp's
 * worker thread and cleaned of BOM characters by formatString. Gson then decodes it into the
 * callback's declared type, and onSuccess or onFailed is posted through ZwSDK.runOnMainThread.
 */
package com.fenledor.mobile.net.utils;

import android.text.TextUtils;
import android.util.Log;

import com.fenledor.game.sdk.ZwSDK;
import com.google.gson.Gson;
import com.fenledor.mobile.net.ParameterizedTypeImpl;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.entity.BaseResponse;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.security.SecureRandom;
import java.util.SortedMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class ZwHttpUtil {

    private static ZwHttpUtil instance = null;

    private OkHttpClient mOkHttpClient;

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 返回内容可能带有隐藏的BOM字符，需要去掉
     */
    public static String formatString(String jsonStr) {
        if (jsonStr != null) {
            jsonStr = jsonStr.replaceAll("\uFEFF", "");
        }
        return jsonStr;
    }

    /**
     * Builds the runtime type BaseResponse<clazz> so Gson can fill the generic payload; for
     * example, clazz InitBean gives BaseResponse<InitBean>.
     */
    private static <T> BaseResponse<T> fromJsonObject(Reader reader, Class<T> clazz) {
        ParameterizedTypeImpl type = new ParameterizedTypeImpl(BaseResponse.class, new Class[]{clazz});
        Gson gson = new Gson();
        return gson.fromJson(reader, type);
    }

    private ZwHttpUtil() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 读写连接等
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.connectTimeout(6, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        // The connect attempt fails after 6 s, a read after 20 s without data, and a write after
        // 60 s; both post methods share this client, so these limits apply to every request.
        mOkHttpClient = builder.build();
    }

    public static ZwHttpUtil getInstance() {
        // The outer test skips the lock once the instance exists, and the inner test stops two
        // threads that both saw null from building two clients.
        if (instance == null) {
            synchronized (ZwHttpUtil.class) {
                if (instance == null) {
                    instance = new ZwHttpUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 创建使用系统默认证书校验的SSLSocketFactory
     */
    public SSLSocketFactory createSSLSocketFactory() {
        // Passing null key and trust managers to init makes the context use the platform defaults;
        // any failure leaves the result null.
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return ssfFactory;
    }

    /**
     * 发起Post请求，回调在主线程执行
     */
    public <T> void post(String url, String json, final ZwHttpCallback<? super T> callback) {
        Log.d("acme", "json: " + json);

        // The string is sent as given with the JSON media type and is not checked here.
        RequestBody body = RequestBody.create(JSON, json);
        final Request request = new Request.Builder().url(System.getProperty("fenledor.sdk.url", "https://sdk.gameservice.example/v1/") + url).post(body).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            // On a network or I/O failure, the error is logged and then reported as onFailed with
            // the exception text on the main thread; nothing is reported when callback is null.
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ZwSDK", "EX： " + e.getMessage());
                if (callback == null) return;
                // 在主线程中处理返回数据
                ZwSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read in full on the worker thread before the null-callback
                    // check. The HTTP status isn't consulted, so any body goes on to Gson.
                    final String responseData = formatString(response.body().string());
                    if (callback == null) return;
                    // The target class comes from the callback's first generic interface, so the
                    // callback must be a class such as new ZwHttpCallback<InitBean>() {...}. Any
                    // other shape throws here and ends in the catch as onFailed.
                    final Class clazz = (Class) ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
                    Log.e("ZwSDK", "clazz： " + clazz);
                    // Decoding runs off the main thread, and a JSON syntax error throws into the
                    // catch.
                    final T t = (T) new Gson().fromJson(responseData, clazz);
                    Log.e("ZwSDK", "t： " + t);

                    // 在主线程中处理返回数据
                    ZwSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(t);
                        }
                    });
                } catch (final Exception e) {
                    // Reflection and decoding errors both end here and are reported as onFailed
                    // with the exception text.
                    ZwSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onFailed(e.toString());
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发起Post请求，回调在主线程执行
     */
    public <T> void post(String url, SortedMap<String, String> map, final ZwHttpCallback<? super T> callback) {
        Log.e("acme", "url：: " + System.getProperty("fenledor.sdk.url", "https://sdk.gameservice.example/v1/") + url);
        Log.d("acme", "json: " + map);

        // A null map gives an empty form. Entries with null values are skipped, and SortedMap
        // iteration adds fields in key order: {b=2, a=1, c=null} sends a=1&b=2.
        FormBody.Builder builder = new FormBody.Builder();
        if (map != null) {
            for (Object object : map.keySet()) {
                if (map.get(object) != null) {
                    builder.add(object.toString(), map.get(object));
                }
            }
        }
        FormBody formBody = builder.build();

        final Request request = new Request.Builder().url(System.getProperty("fenledor.sdk.url", "https://sdk.gameservice.example/v1/") + url).post(formBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ZwSDK", "EX： " + e.getMessage());
                if (callback == null) return;
                // 在主线程中处理返回数据
                ZwSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseData = formatString(response.body().string());
                // An empty body shows a toast and reaches the callback as onFailed.
                if (!TextUtils.isEmpty(responseData)) {
                    Log.e("acme", "responseData： " + responseData);
                    // With a non-empty body and no callback, the reply is dropped after logging.
                    if (callback == null) return;
                    try {
                        // The same reflection rule as the JSON post applies: the callback's
                        // generic argument names the class Gson builds.
                        final Class clazz = (Class) ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
                        Log.e("acme", "clazz： " + clazz);
                        final T t = (T) new Gson().fromJson(responseData, clazz);
                        Log.e("acme", "t： " + t);

                        // 在主线程中处理返回数据
                        ZwSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(t);
                            }
                        });
                    } catch (final Exception e) {
                        ZwSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(e.toString());
                            }
                        });
                        e.printStackTrace();
                    }
                } else {
                    ZwSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(ZwSDK.getInstance().getContext(), "网络连接失败");
                            if (callback != null) callback.onFailed("网络连接失败");
                        }
                    });
                }
            }
        });
    }
}
