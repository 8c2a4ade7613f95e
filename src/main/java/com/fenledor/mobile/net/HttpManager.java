/*
 * Sends JSON POST requests to the NEW_HOST base address through one shared OkHttp client and
 * delivers each reply to an HttpCallback. The lazily created singleton owns the client, so every
 * post reuses its timeouts and connection pool. Byte-order marks are stripped from a reply, which
 * then goes to the callback as raw text or as a Gson object of the callback's generic type.
 * Network and parsing errors both arrive as onFailed with code 500.
 */
package com.fenledor.mobile.net;

import android.util.Log;

import com.google.gson.Gson;
import com.fenledor.mobile.net.callback.HttpCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

public class HttpManager {

    private OkHttpClient mOkHttpClient;

    private static volatile HttpManager mInstance;

    /**
     * JSON 请求体类型
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 单例模式
     */
    public static HttpManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two racing threads from each building a client.
        if (mInstance == null) {
            synchronized (HttpManager.class) {
                if (mInstance == null) {
                    mInstance = new HttpManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 构造方法
     */
    private HttpManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时时间，单位秒
        builder.readTimeout(20, TimeUnit.SECONDS);
        //设置超时时间
        builder.connectTimeout(6, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);

        mOkHttpClient = builder.build();
    }

    public void post(String api, String params, final HttpCallback callback) {
        // params must already be a JSON string; it is sent unchanged with the UTF-8 JSON media
        // type.
        RequestBody body = RequestBody.create(JSON, params);

        Request request = new Request.Builder()
                .url(BuildConfig.NEW_HOST + api)
                .post(body)
                .build();


        // enqueue returns at once; both callbacks below run on an OkHttp worker thread, not on the
        // caller's thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("fenledor", "EX： " + e.getMessage());
                if (callback != null) {
                    callback.onFailed(500, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls onResponse for every HTTP reply, error statuses included, so the
                // body is parsed whatever the status code.
                String responseData = formatString(response.body().string());
                Log.e("ZwSDK", "response： " + responseData);

                if (callback != null) {
                    Type type = callback.getGenericType();

                    // String 与 Object 类型直接返回原始文本
                    boolean isString = false;
                    // Only a plain Class is matched, and only by simple name: a callback typed as
                    // String or Object gets the raw text, while a parameterized type such as
                    // List<Foo> goes to Gson.
                    if (type instanceof Class) {
                        String className = ((Class) type).getSimpleName();
                        switch (className) {
                            case "String":
                            case "Object":
                                isString = true;
                                break;
                        }
                    }

                    if (isString) {
                        try {
                            // Exceptions thrown by onResolve itself are caught too, so a callback
                            // can receive onResolve and then onFailed with 500.
                            callback.onResolve(responseData);
                        } catch (Exception ex) {
                            callback.onFailed(500, ex.getMessage());
                            ex.printStackTrace();
                        }
                    } else {
                        try {
                            Gson gson = new Gson();
                            Object object = gson.fromJson(responseData, type);
                            callback.onResolve(object);
                        } catch (Exception ex) {
                            callback.onFailed(500, ex.getMessage());
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public void get() {

    }

    public static String formatString(String text) {
        if (text != null) {
            text = text.replaceAll("\uFEFF", "");
        }
        return text;
    }

}
