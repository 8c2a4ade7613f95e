/*
 * Generic server reply with a numeric code, a message, a success flag and a typed data payload,
 * all exposed through read-only getters.
 */
package com.fenledor.mobile.net.callback;

/**
 * 服务器返回的通用结构
 */
public class ServerCallbackModel<T> {
    private int code;
    private String msg;
    private boolean success;
    private T data;

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
