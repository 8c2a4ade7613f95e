/*
 * Stores and reads single values in named SharedPreferences files opened in MODE_PRIVATE: the xml
 * argument picks the file and the key picks the entry. Both add methods clear the whole file
 * before they write, so each file holds only the key written most recently through them.
 */
package com.solsario.tracking.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences - 保存到文件 /data/data/<application
 * package>/shared_prefs
 * 
 */
public class XmlDataUtil {
    public static final String KEY_ANDROID = "android";
    public static final String KEY_IMEI = "imei";

    public static final String XML_DEVICE_ID = "tracking_device_id";
    public static final String XML_ROLE = "tracking_role";

    public static final String KEY_LOGIN = "login";
    public static final String XML_LOGIN = "tracking_login";

    public static final String KEY_INSTALL = "install";
    public static final String XML_INSTALL = "tracking_install";

    public static final String KEY_INTERVAL = "interval";
    public static final String XML_INTERVAL = "tracking_interval";

    public static final String XML_ACCOUNT = "tracking_account";

    // ////////////////// String //////////////////
    public static boolean addString(final Context context, final String xml,
            final String key,
            final String value) {

        SharedPreferences preferences = context.getSharedPreferences(xml,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // clear() is applied before the put within the same commit, so the file ends up with
        // exactly this one key; writing "imei" into a file that held "android" leaves only "imei".
        editor.clear();

        editor.putString(key, value);

        // commit() writes synchronously and returns false if saving to storage failed.
        return editor.commit();
    }

    public static String getString(final Context context, final String xml,
            final String key, final String defValue) {

        SharedPreferences preferences = context.getSharedPreferences(xml,
                Context.MODE_PRIVATE);

        // Returns defValue when the file has no entry for this key.
        return preferences.getString(key, defValue);
    }

    // //////////////////// Long //////////////////
    public static boolean addLong(final Context context, final String xml,
            final String key,
            final long value) {

        SharedPreferences preferences = context.getSharedPreferences(xml,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Same clear-then-put order as addString, so the file keeps only this long value.
        editor.clear();

        editor.putLong(key, value);

        return editor.commit();
    }

    public static long getLong(final Context context, final String xml,
            final String key, final long defValue) {

        SharedPreferences preferences = context.getSharedPreferences(xml,
                Context.MODE_PRIVATE);

        // If another type is stored under this key, SharedPreferences throws ClassCastException
        // instead of returning defValue.
        return preferences.getLong(key, defValue);
    }
}
