/*
 * Stores the account, the password and an auto-login flag set to true in the SDK's preferences
 * file. Each write is committed synchronously.
 */
package com.fenledor.mobile.utils;

import android.content.Context;

/**
 * 保存登录账号，下次启动自动登录
 */
public class ZwGetAccountUtil {

    public static void saveLoginInfo(Context context, String account, String password) {
        ZwUtils.setSharePreferences(context, "fenledor_account", account);
        ZwUtils.setSharePreferences(context, "fenledor_password", password);
        ZwUtils.setSharePreferences(context, "fenledor_auto_login", true);
    }
}
