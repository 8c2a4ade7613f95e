/*
 * Polls an online-status endpoint for the logged-in user at a fixed interval and ends the session
 * when the server says so. startThread creates a Handler and posts a Runnable that calls upload
 * and then schedules itself again. upload signs the request and sends it on a new thread.
 * showStateDialog switches to the main thread and, for state 1 or 2, stops the polling, sets the
 * restricted-login flag, shows a dialog and logs out. The mHandler and runnable fields double as
 * the "running" flag, so startThread does nothing until removeCallbacks has cleared them.
 */
package com.fenledor.mobile.utils;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.util.HttpUtils;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.base.BaseHasMap;
import com.fenledor.mobile.platform.ZwPlatform;

import java.util.SortedMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义线程类
 *
 */
public class HandlerThreadUtils {
    private static HandlerThreadUtils mInstance;
    private Handler mHandler;
    private Runnable runnable;

    /**
     * 监听用户是否在线
     *
     * @param activity
     */
    private void upload(final Activity activity) {
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(activity);
        params.put("user_id", ZwBaseInfo.gUser.getUser_id());
        params.put("age", ZwBaseInfo.gUser.getAge() + "");
        // The signature is computed after user_id and age are added, so it covers them, but not
        // itself, because "sign" is put only afterwards.
        params.put("sign", Md5Utils.sign(params));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The base URL comes from a system property and falls back to the given default
                // when the property is unset.
                String result = HttpUtils.httpGet(System.getProperty("fenledor.sdk.url", "https://sdk.example/v1/") + "game/checkonline", params);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        int state = json.getInt("state");
                        String msg = json.getString("msg");
                        showStateDialog(activity, state, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("fenledor", result);
            }
        }).start();

    }

    /**
     * 弹窗
     *
     * @param activity
     * @param state
     * @param msg
     */
    private void showStateDialog(final Activity activity, final int state, final String msg) {
        ZwSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Any state other than 1 or 2 leaves polling running and changes nothing.
                if (state == 1) {
                    removeCallbacks();
                    ZwBaseInfo.restricted_login = true;
                    ZwDialogUtils.showDialog(activity, msg);
                    ZwPlatform.getInstance().logout(activity);
                } else if (state == 2) {
                    removeCallbacks();
                    // State 2 differs from state 1 only in setting force_bind to 3 and showing
                    // loginDialog instead of showDialog.
                    ZwBaseInfo.gUser.setForce_bind(3);
                    ZwBaseInfo.restricted_login = true;
                    ZwDialogUtils.loginDialog(activity, msg);
                    ZwPlatform.getInstance().logout(activity);
                }
            }
        });

    }

    /**
     * The single instance is created lazily on the first call and reused afterwards.
     */
    public static HandlerThreadUtils getInstance() {
        if (mInstance == null) {
            mInstance = new HandlerThreadUtils();
        }
        return mInstance;
    }

    public void removeCallbacks(){
        // The fields are always set together in startThread and cleared together below, so both
        // being null means polling is not running.
        if(mHandler == null && runnable == null){
            return;
        }

        mHandler.removeCallbacks(runnable);
        mHandler = null;
        runnable = null;
    }

    public void startThread(final Activity context, final int time) {
        Log.d("fenledor", "start time:"+time);
        if (mHandler != null || runnable != null) {
            return;
        }
        Log.d("fenledor", "start .....:"+time);
        // new Handler() binds to the Looper of the calling thread, so startThread has to be called
        // on a thread that has one, such as the main thread.
        mHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                upload(context);
                // The delay is in milliseconds, so a time of 60 gives 60000 ms; it is scheduled
                // right after upload starts its background thread, without waiting for the
                // response.
                mHandler.postDelayed(this, time * 1000);
            }
        };
        // post runs the first check immediately instead of after one interval.
        mHandler.post(runnable);
    }


}
