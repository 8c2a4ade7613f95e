/*
 * getResId depends on ZwBaseInfo.gContext having been set beforehand, while the other helpers take
 * the context as an argument. All preference helpers share one private file.
 */
package com.fenledor.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fenledor.game.sdk.ZwSDKTools;
import com.fenledor.mobile.base.ZwBaseInfo;

/**
 * SDK 工具：资源、meta-data、版本与本地存储
 */
public class ZwUtils {
    private static final String SP_NAME = "fenledor_sdk";

    /**
     * 按名字取应用包内的资源 id
     */
    public static int getResId(String type, String name) {
        Context ctx = ZwBaseInfo.gContext;
        // Returns 0 when no resource of that type and name exists.
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static String getStringFromMetaData(Context context, String key) {
        return ZwSDKTools.getMetaData(context, key);
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static String getGameVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode is the integer build number, returned as text. An unknown package name
            // gives an empty string.
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        // commit blocks the calling thread until the write finishes.
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static void setSharePreferences(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        // Missing keys read as false.
        return sp(context).getBoolean(key, false);
    }

    public static String getStringKeyForValue(Context context, String key) {
        // Missing keys read as an empty string.
        return sp(context).getString(key, "");
    }
}
