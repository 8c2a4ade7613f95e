/*
 * Mutable holder for one payment option with a name, an icon value, an icon URL and a pay type,
 * all Strings with plain accessors; ZwOrder keeps a list of these.
 */
package com.fenledor.mobile.net.entity;

public class ListPay {

    private String pay_name;
    private String ico;
    private String paytype;
    private String ico_url;

    public String getPay_name() {
        return pay_name;
    }

    public String getIco() {
        return ico;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getIco_url() {
        return ico_url;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setIco_url(String ico_url) {
        this.ico_url = ico_url;
    }
}
