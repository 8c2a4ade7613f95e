/*
 * Keeps process-wide SDK state in static fields that any class reads and writes directly, such as
 * the logged-in user the binding dialogs consult and the restricted_login flag that card binding
 * clears.
 */
package com.fenledor.mobile.base;

import android.content.Context;

import com.fenledor.mobile.net.entity.UserData;

public class ZwBaseInfo {

    public static final String version = "1.6.1";
    /**
     * 用户信息
     */
    public static UserData gUser;
    /**
     * 上下文
     */
    public static Context gContext;
    /**
     * WX APPID
     */
    public static String gWXAppId = "";
    public static String gQQAppId = "";
    /**
     * 游戏包名
     */
    public static String gGame_pkg = "";
    /**
     * 广告标记
     */
    public static String gAd_mark;
    /**
     * 渠道人员id
     */
    public static String gPartner_id;
    /**
     * 游戏id
     */
    public static String gGame_id = "";
    /**
     * 方向
     */
    public static int screenOrientation = 1;
    /**
     * 是否防沉迷
     */
    public static boolean restricted_login = false;
    /**
     * IMSI
     */
    public static String gIMSI;
    public static String MD5Key = "MD5_KEY_PLACEHOLDER";
}
