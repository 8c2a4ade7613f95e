/*
 * Response envelope carrying UserData, a code and a message. getMsg and setMsg read and write the
 * field named message, so the accessor and field names differ.
 */
package com.fenledor.mobile.net.entity;

public class UserBean {

    private UserData data;
    private int code;
    private String message;

    public UserData getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return message;
    }

    public void setData(UserData data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String message) {
        this.message = message;
    }
}
