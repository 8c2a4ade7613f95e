/*
 * Mutable holder for an order-check result with a getter and setter for each field. Every field is
 * a String, including the success flag and the price, and nothing is validated or converted, so an
 * unset field reads as null.
 */
package com.fenledor.mobile.net.bean;

public class CheckOrderData {
    private String channel;//渠道
    private String currency;//币种
    private String name;//物品名称
    private String number;//物品编号ID
    /**
     * Held as text rather than a boolean, so callers compare strings; the accepted values are not
     * fixed by this class.
     */
    private String success;//是否成功
    private String tpe;//类型
    /**
     * Price as text, so any arithmetic needs the caller to parse it, and it is read together with
     * the currency field.
     */
    private String value;//价格

    public String getChannel() {
        return channel;
    }

    public String getCurrency() {
        return currency;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getSuccess() {
        return success;
    }

    public String getTpe() {
        return tpe;
    }

    public String getValue() {
        return value;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setTpe(String tpe) {
        this.tpe = tpe;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
