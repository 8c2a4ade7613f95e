/*
 * Mutable holder for a message, an age, three int settings and a sign-out message, with plain
 * getters and setters. Its six fields repeat the names and types of six UserData fields, but no
 * conversion between the two classes is defined here.
 */
package com.fenledor.mobile.net.entity;

public class CardData {

    private String msg;
    private int age;
    /**
     * Int fields default to 0 when never set, so a real 0 cannot be told apart from a missing
     * value.
     */
    private int count_open;
    private int night_open_sign_out;
    /**
     * UserData notes the same field as remaining play time in seconds, e.g. 5400 for 90 minutes.
     * Nothing in this class checks the unit.
     */
    private int remained_ts;
    private String sign_out_msg;

    public String getMsg() {
        return msg;
    }

    public int getAge() {
        return age;
    }

    public int getCount_open() {
        return count_open;
    }

    public int getNight_open_sign_out() {
        return night_open_sign_out;
    }

    public int getRemained_ts() {
        return remained_ts;
    }

    public String getSign_out_msg() {
        return sign_out_msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setCount_open(int count_open) {
        this.count_open = count_open;
    }

    public void setNight_open_sign_out(int night_open_sign_out) {
        this.night_open_sign_out = night_open_sign_out;
    }

    public void setRemained_ts(int remained_ts) {
        this.remained_ts = remained_ts;
    }

    public void setSign_out_msg(String sign_out_msg) {
        this.sign_out_msg = sign_out_msg;
    }
}
