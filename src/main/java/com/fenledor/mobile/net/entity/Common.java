package com.fenledor.mobile.net.entity;

/**
 * CommonBean 的数据
 */
public class Common {
}
