/*
 * Two callbacks from the auto-login prompt: one for switching account and one for its timeout.
 */
package com.fenledor.mobile.dialog.callback;

/**
 * 自动登录框的回调
 */
public interface ZwSwiAccountCallBack {
    void switchAccount();

    void timeOutLogin();
}
