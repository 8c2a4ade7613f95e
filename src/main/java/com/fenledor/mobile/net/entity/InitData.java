/*
 * Mutable holder for eighteen initialisation settings with plain getters and setters and no
 * validation. Most flags and addresses are Strings, so an unset one reads as null. save_msg_state
 * and subject are ints, so an unset one reads as 0. The accessors are grouped alphabetically
 * rather than in field order.
 */
package com.fenledor.mobile.net.entity;

public class InitData {
    private int save_msg_state;//截图保存成功信息开关
    /**
     * Same name and String type as the field in InitBean, but no conversion between the two
     * classes is defined here.
     */
    private String is_ball ;
    private String official_url;
    /**
     * A text flag kept apart from official_url; nothing here ties showing the link to the address
     * being present.
     */
    private String show_official;
    private String agreement_url;//用户协议和隐私协议
    private String format_style;
    private String fast_login;//游客登录
    private String service_time;//客服时间
    /**
     * BaseHasMap sends ZwBaseInfo.version under this same key name, and nothing here compares the
     * stored value with it.
     */
    private String sdk_version;
    private String service_email;//客服邮箱
    private String service_phone;//客服手机
    private String game_url;//游戏官网地址
    /**
     * BaseHasMap fills its game_version entry from ZwUtils.getGameVersionCode; this field is
     * separate and is never checked against that value.
     */
    private String game_version;//游戏版本
    private String is_phone_bind;//手机绑定
    /**
     * Like is_phone_bind above, a String flag whose accepted values are not fixed by this class.
     */
    private String is_id_card_bind;
    /**
     * An int, so a value that was never set reads as 0, the same as an explicit 0.
     */
    private int subject;
    private String is_protocol;
    /**
     * Separate from the int save_msg_state, and this class does not relate the message to that
     * switch.
     */
    private String jietu_msg;




    public String getAgreement_url() {
        return agreement_url;
    }

    public String getFast_login() {
        return fast_login;
    }

    public String getFormat_style() {
        return format_style;
    }

    public String getGame_url() {
        return game_url;
    }

    public String getGame_version() {
        return game_version;
    }

    public String getIs_ball() {
        return is_ball;
    }

    public String getIs_id_card_bind() {
        return is_id_card_bind;
    }

    public String getIs_phone_bind() {
        return is_phone_bind;
    }

    public String getIs_protocol() {
        return is_protocol;
    }

    public String getJietu_msg() {
        return jietu_msg;
    }

    public String getOfficial_url() {
        return official_url;
    }

    public int getSave_msg_state() {
        return save_msg_state;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public String getService_email() {
        return service_email;
    }

    public String getService_phone() {
        return service_phone;
    }

    public String getService_time() {
        return service_time;
    }

    public String getShow_official() {
        return show_official;
    }

    public int getSubject() {
        return subject;
    }

    public void setAgreement_url(String agreement_url) {
        this.agreement_url = agreement_url;
    }

    public void setFast_login(String fast_login) {
        this.fast_login = fast_login;
    }

    public void setFormat_style(String format_style) {
        this.format_style = format_style;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public void setGame_version(String game_version) {
        this.game_version = game_version;
    }

    public void setIs_ball(String is_ball) {
        this.is_ball = is_ball;
    }

    public void setIs_id_card_bind(String is_id_card_bind) {
        this.is_id_card_bind = is_id_card_bind;
    }

    public void setIs_phone_bind(String is_phone_bind) {
        this.is_phone_bind = is_phone_bind;
    }

    public void setIs_protocol(String is_protocol) {
        this.is_protocol = is_protocol;
    }

    public void setJietu_msg(String jietu_msg) {
        this.jietu_msg = jietu_msg;
    }

    public void setOfficial_url(String official_url) {
        this.official_url = official_url;
    }

    public void setSave_msg_state(int save_msg_state) {
        this.save_msg_state = save_msg_state;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public void setService_email(String service_email) {
        this.service_email = service_email;
    }

    public void setService_phone(String service_phone) {
        this.service_phone = service_phone;
    }

    public void setService_time(String service_time) {
        this.service_time = service_time;
    }

    public void setShow_official(String show_official) {
        this.show_official = show_official;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }
}
