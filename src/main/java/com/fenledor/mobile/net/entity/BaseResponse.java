/*
 * Reply envelope with code, message and typed data. Subclasses fix the data type for each
 * endpoint.
 */
package com.fenledor.mobile.net.entity;

/**
 * 服务器返回：{"code":200,"message":"...","data":{...}}
 */
public class BaseResponse<T> {
    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
