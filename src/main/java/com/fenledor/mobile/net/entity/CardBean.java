package com.fenledor.mobile.net.entity;

/**
 * 实名认证接口返回
 */
public class CardBean extends BaseResponse<CardData> {
}
