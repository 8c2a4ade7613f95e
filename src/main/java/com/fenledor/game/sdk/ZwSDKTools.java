/*
 * Small helpers: a meta-data lookup that always returns a String, and a blank-string test used by
 * plugin loading.
 */
package com.fenledor.game.sdk;

import android.content.Context;

/**
 * SDK 工具
 */
public class ZwSDKTools {

    /**
     * 读取 meta-data，数字也按文本返回；没有时返回空串
     */
    public static String getMetaData(Context ctx, String key) {
        Object value = ZwPluginFactory.getInstance().getMetaData(ctx).get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static boolean isNullOrEmpty(String str) {
        // Whitespace-only text counts as empty, so "  " gives true.
        return str == null || str.trim().length() == 0;
    }
}
