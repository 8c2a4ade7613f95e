/*
 * Shows a welcome-back message while an automatic login counts down, with a button to switch
 * account instead. A java.util.Timer ticks each second on its own thread and posts to mHandler.
 * mHandler lowers duration and, once it drops below zero, stops the timer, dismisses and reports
 * timeOutLogin. Tapping the button stops the timer, turns off the stored auto-login preference and
 * reports switchAccount.
 */
package com.fenledor.mobile.dialog;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.dialog.callback.ZwSwiAccountCallBack;
import com.fenledor.mobile.utils.ZwUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ZwAutoLoginDialog extends ZwBaseDialogFragment implements View.OnClickListener {

    private String name;
    private ZwSwiAccountCallBack callBack;
    private Button fenledor_btn_switch_account;
    private TextView fenledor_tv_account_text;
    /**
     * Needed when the system recreates the fragment; such an instance has no name or callback.
     */
    public ZwAutoLoginDialog() {
    }
    @SuppressLint("ValidFragment")
    public ZwAutoLoginDialog(ZwSwiAccountCallBack callBack, String name) {
        this.name = name;
        this.callBack = callBack;
    }
    @Override
    public String getLayoutId() {
        return "fenledor_dialog_auto_login";
    }
    private Timer mTimer;
    private TimerTask mTask;
    /**
     * Milliseconds left. With ticks at 0, 1000 and 2000 ms the value goes 1000, 0, -1000, so the
     * timeout fires on the third tick, about two seconds after the view is built.
     */
    private long duration = 2000;//默认
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            duration -= 1000;
            if (duration < 0) {
                stopTimer();
                dismissAllowingStateLoss();
                // A dialog the system rebuilt through the no-arg constructor has no callback.
                if (callBack != null) callBack.timeOutLogin();
            }
        }
    };
    private void startTimer() {
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        mTimer.schedule(mTask, 0, 1000);
    }
    @Override
    public void initView(View view) {
        fenledor_tv_account_text = view.findViewById(ZwUtils.getResId("id", "fenledor_tv_loading_text"));
        fenledor_tv_account_text.setText("欢迎归来 " + name + "登录中");
        fenledor_btn_switch_account = view.findViewById(ZwUtils.getResId("id", "fenledor_btn_swi_account"));
        fenledor_btn_switch_account.setVisibility(View.VISIBLE);
        fenledor_btn_switch_account.setOnClickListener(this);
        startTimer();
    }

    @Override
    public void onClick(View view) {
        stopTimer();
        ZwUtils.setSharePreferences(getActivity(), "fenledor_auto_login", false);
        if (callBack != null) callBack.switchAccount();
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Landscape uses half the screen width and portrait uses 80%. On a 1920x1080 landscape
        // screen the window is 960 wide and full height.
        if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
            Window window = getDialog().getWindow();
            window.setLayout((int) (displayMetrics.widthPixels * 0.5), displayMetrics.heightPixels);
        } else {
            Window window = getDialog().getWindow();
            window.setLayout((int) (displayMetrics.widthPixels * 0.8), displayMetrics.heightPixels);
        }
    }

    /**
     * 防止崩溃,进行非空判断
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        // Also drops ticks already queued, so none runs after a cancel and no second callback can
        // fire.
        mHandler.removeCallbacksAndMessages(null);
    }
}
