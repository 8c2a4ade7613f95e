/*
 * Countdown timer bound to one button. It saves the button's label on construction and overwrites
 * the label on each tick.
 */
package com.fenledor.mobile.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码倒计时：按钮不可点并显示剩余秒数，结束后恢复
 */
public class CodeCountDownUtils extends CountDownTimer {
    private Button mButton;
    private CharSequence mText;

    public CodeCountDownUtils(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        mButton = button;
        // Captured before any tick, so that onFinish can put the original label back.
        mText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        // Integer division floors the value: 4999 ms left shows 4s.
        mButton.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mButton.setEnabled(true);
        mButton.setText(mText);
    }
}
