package com.fenledor.mobile.net.entity;

/**
 * 初始化接口返回
 */
public class InitBean extends BaseResponse<InitData> {
}
