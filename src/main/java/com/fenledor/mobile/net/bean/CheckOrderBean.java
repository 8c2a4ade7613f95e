package com.fenledor.mobile.net.bean;

import com.fenledor.mobile.net.entity.BaseResponse;

/**
 * 订单查询接口返回
 */
public class CheckOrderBean extends BaseResponse<CheckOrderData> {
}
