/*
 * Response envelope pairing a Common payload with a numeric code, a message and a success flag.
 * The fields are public as well as wrapped by accessors, so they can be changed either way.
 */
package com.fenledor.mobile.net.entity;

public class CommonBean {

    /**
     * Fully qualified, but it names the same Common type that getData and setData use.
     */
    public com.fenledor.mobile.net.entity.Common data;
    public int code;
    public String msg;
    public boolean success;

    public int getCode() {
        return code;
    }

    public Common getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Common data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
