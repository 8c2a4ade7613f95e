/*
 * Mutable holder for fourteen String initialisation settings, each with a plain getter and setter.
 * Nothing is parsed, defaulted or validated, so a field that was never set reads as null.
 * Flag-like fields such as the is_ and switch_ ones keep their values as text, which leaves
 * callers to decide how to read them.
 */
package com.fenledor.mobile.net.bean;

public class InitBean {

    /**
     * Field and accessor names keep underscores and mixed case exactly as written, e.g.
     * getSwitch_appleCheck, rather than plain Java bean style.
     */
    private String url;
    /**
     * Two game identifiers sit side by side, and nothing here enforces any link between sub_gid
     * and gid.
     */
    private String sub_gid;
    private String gid;
    private String is_ball;
    /**
     * Each switch is a String, not a boolean, so an unset switch is null rather than false.
     */
    private String switch_appleCheck;
    private String channel_id;
    private String lang;
    private String format;
    /**
     * Same field name as the device identifiers that BaseHasMap sends, but this class has no tie
     * to DeviceUtil and only stores what it is given.
     */
    private String device_code;
    private String is_protocol;
    private String set_url;
    private String switch_1login;
    private String switch_password;
    private String switch_bind;

    public String getUrl() {
        return url;
    }

    public String getSub_gid() {
        return sub_gid;
    }

    public String getGid() {
        return gid;
    }

    public String getIs_ball() {
        return is_ball;
    }

    public String getSwitch_appleCheck() {
        return switch_appleCheck;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getLang() {
        return lang;
    }

    public String getFormat() {
        return format;
    }

    public String getDevice_code() {
        return device_code;
    }

    public String getIs_protocol() {
        return is_protocol;
    }

    public String getSet_url() {
        return set_url;
    }

    public String getSwitch_1login() {
        return switch_1login;
    }

    public String getSwitch_password() {
        return switch_password;
    }

    public String getSwitch_bind() {
        return switch_bind;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSub_gid(String sub_gid) {
        this.sub_gid = sub_gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setIs_ball(String is_ball) {
        this.is_ball = is_ball;
    }

    public void setSwitch_appleCheck(String switch_appleCheck) {
        this.switch_appleCheck = switch_appleCheck;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public void setIs_protocol(String is_protocol) {
        this.is_protocol = is_protocol;
    }

    public void setSet_url(String set_url) {
        this.set_url = set_url;
    }

    public void setSwitch_1login(String switch_1login) {
        this.switch_1login = switch_1login;
    }

    public void setSwitch_password(String switch_password) {
        this.switch_password = switch_password;
    }

    public void setSwitch_bind(String switch_bind) {
        this.switch_bind = switch_bind;
    }
}
