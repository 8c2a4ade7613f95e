/*
 * Reads and writes single strings in a named private preferences file. Reading a missing key
 * returns an empty string.
 */
package com.fenledor.mobile.utils;

import android.content.Context;

/**
 * 按文件名存取的本地字符串
 */
public class Zwsp {

    public static void AddString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String GetString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }
}
