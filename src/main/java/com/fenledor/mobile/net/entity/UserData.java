/*
 * Mutable, Serializable holder for one user record covering ids, tokens, credentials, binding
 * flags and play-time limits, with plain getters and setters and no validation. Flags such as
 * is_bind_phone, open_bind and force_bind are ints, so an unset flag reads as 0. The class
 * declares no serialVersionUID, so Java serialization derives one from the class shape, and adding
 * or changing fields can make older serialized copies unreadable.
 */
package com.fenledor.mobile.net.entity;

import java.io.Serializable;

public class UserData implements Serializable {

    /**
     * A String here while user_type is an int; ZwOrder also carries a String user_id, and nothing
     * links the two.
     */
    private String user_id;
    private int user_type;
    /**
     * Int with no unit stated here, so a value that was never set reads as 0.
     */
    private int time_out;
    private int is_bind_phone;
    private int open_bind;
    private int force_bind;
    /**
     * Kept separately from access_token below, and nothing here keeps the two tokens in step.
     */
    private String sdk_token;
    private String username;
    private String password;
    private String phone;

    private String access_token;
    private int is_idcard_check;    //实名认证状态
    private int check_ts;   //再次验证的时间间隔
    /**
     * This field and the five below share names and types with the CardData fields, but no copying
     * between the two classes exists here.
     */
    private int count_open;
    /**
     * For example, 3600 stands for one hour of play left.
     */
    private int remained_ts;  //剩余可游戏时间（秒）
    private String msg;       //提醒信息
    private int age;           //年龄
    private String sign_out_msg;
    private int night_open_sign_out;

    /**
     * Accessors follow alphabetical order, not field order.
     */
    public String getAccess_token() {
        return access_token;
    }

    public int getAge() {
        return age;
    }

    public int getCheck_ts() {
        return check_ts;
    }

    public int getCount_open() {
        return count_open;
    }

    public int getForce_bind() {
        return force_bind;
    }

    public int getIs_bind_phone() {
        return is_bind_phone;
    }

    public int getIs_idcard_check() {
        return is_idcard_check;
    }

    public String getMsg() {
        return msg;
    }

    public int getNight_open_sign_out() {
        return night_open_sign_out;
    }

    public int getOpen_bind() {
        return open_bind;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public int getRemained_ts() {
        return remained_ts;
    }

    public String getSdk_token() {
        return sdk_token;
    }

    public String getSign_out_msg() {
        return sign_out_msg;
    }

    public int getTime_out() {
        return time_out;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getUser_type() {
        return user_type;
    }

    public String getUsername() {
        return username;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setCheck_ts(int check_ts) {
        this.check_ts = check_ts;
    }

    public void setCount_open(int count_open) {
        this.count_open = count_open;
    }

    public void setForce_bind(int force_bind) {
        this.force_bind = force_bind;
    }

    public void setIs_bind_phone(int is_bind_phone) {
        this.is_bind_phone = is_bind_phone;
    }

    public void setIs_idcard_check(int is_idcard_check) {
        this.is_idcard_check = is_idcard_check;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNight_open_sign_out(int night_open_sign_out) {
        this.night_open_sign_out = night_open_sign_out;
    }

    public void setOpen_bind(int open_bind) {
        this.open_bind = open_bind;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRemained_ts(int remained_ts) {
        this.remained_ts = remained_ts;
    }

    public void setSdk_token(String sdk_token) {
        this.sdk_token = sdk_token;
    }

    public void setSign_out_msg(String sign_out_msg) {
        this.sign_out_msg = sign_out_msg;
    }

    public void setTime_out(int time_out) {
        this.time_out = time_out;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
