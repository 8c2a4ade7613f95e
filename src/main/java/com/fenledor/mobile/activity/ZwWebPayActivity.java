/*
 * The same web page screen as ZwCommonWebActivity, but it reads its URL from the pay_url extra.
 */
package com.fenledor.mobile.activity;

/**
 * 支付网页；关闭后由 ZwStartPayDialog 查询订单
 */
public class ZwWebPayActivity extends ZwCommonWebActivity {

    @Override
    protected String getUrlKey() {
        return "pay_url";
    }
}
