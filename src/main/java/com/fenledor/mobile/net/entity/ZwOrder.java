/*
 * Mutable holder for an order with plain accessors. It keeps the order and user ids, the available
 * payment channels as ListPay items, an int pay type, a flag and an extra string. A toString
 * renders most of these fields.
 */
package com.fenledor.mobile.net.entity;

import java.util.List;

public class ZwOrder {

    private String orderid;
    private String user_id;
    /**
     * The setter stores the given list reference and the getter returns it, so edits made through
     * either show up in this object.
     */
    private List<ListPay> pay_channel;
    private int payType;
    private String flag;
    private String ext;

    public String getExt() {
        return ext;
    }

    public String getFlag() {
        return flag;
    }

    public String getOrderid() {
        return orderid;
    }

    public int getPayType() {
        return payType;
    }

    public List<ListPay> getPay_channel() {
        return pay_channel;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPay_channel(List<ListPay> pay_channel) {
        this.pay_channel = pay_channel;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // ext is left out of the text, and payType is quoted even though it is an int, e.g. 2
        // prints as payType='2'. pay_channel prints through List.toString, which uses
        // Object.toString for each item because ListPay defines none.
        return "ZwOrder{" +
                "orderid='" + orderid + '\'' +
                ", user_id='" + user_id + '\'' +
                ", pay_channel=" + pay_channel +
                ", payType='" + payType + '\'' +
                ", flag='" + flag + '\'' +
                '}';
    }
}
