/*
 * Logs each report outcome with the event name: the response at info level on success, and the
 * reason at error level on failure.
 */
package com.solsario.tracking.listener;

import android.content.Context;

import com.solsario.tracking.util.LogUtil;

/**
 * 记录某个事件的上报结果
 */
public class TrackingHttpListener implements IHttpListener {
    private final String mEvent;

    public TrackingHttpListener(Context context, String event) {
        mEvent = event;
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.i(mEvent + " report success: " + result);
    }

    @Override
    public void onFailure(String reason) {
        LogUtil.e(mEvent + " report failed: " + reason);
    }
}
