package com.fenledor.mobile.net.entity;

/**
 * 下单接口返回
 */
public class ZwOrderBean extends BaseResponse<ZwOrder> {
}
