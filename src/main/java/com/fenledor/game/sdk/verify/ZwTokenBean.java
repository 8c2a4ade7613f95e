/*
 * Envelope of the auth response: a status code, a message, and the token in data.
 */
package com.fenledor.game.sdk.verify;

/**
 * 认证接口返回
 */
public class ZwTokenBean {
    public int code;
    public String message;
    public ZwToken data;

    public ZwToken getData() {
        return data;
    }
}
