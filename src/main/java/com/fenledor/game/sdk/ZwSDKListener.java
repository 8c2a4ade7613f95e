/*
 * Callbacks through which the SDK reports a generic result code, raw login data, an auth token,
 * and logout to the game.
 */
package com.fenledor.game.sdk;

import com.fenledor.game.sdk.verify.ZwToken;

/**
 * SDK 结果回调
 */
public interface ZwSDKListener {
    void onResult(int code, String msg);

    void onLoginResult(String data);

    void onAuthResult(ZwToken token);

    void onLogout();
}
