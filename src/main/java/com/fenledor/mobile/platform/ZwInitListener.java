/*
 * Callbacks from the SDK to the game for init, login with a token, logout, payment and exit
 * results.
 */
package com.fenledor.mobile.platform;

import com.fenledor.game.sdk.verify.ZwToken;

/**
 * SDK 对游戏的回调
 */
public interface ZwInitListener {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, ZwToken token);

    void onLogout();

    void onPayResult(int code, String msg);

    void onExitSDK(int code, String msg);
}
