/*
 * Static helpers that read device and network identifiers from Android system services and Build
 * fields. Most getters return an empty string instead of null or an exception, while
 * getNetworkType reports none when offline. getCachedDeviceId keeps the first non-empty ANDROID_ID
 * it sees in a private preferences file, so later calls reuse that value.
 */
package com.fenledor.mobile.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备信息，取不到时返回空串
 */
public class DeviceUtil {
    private static final String CACHE_FILE = "fenledor_device_id_cache";
    private static final String CACHE_KEY = "imei";

    /**
     * 优先用已缓存的 id（oaid），否则用 ANDROID_ID 并缓存
     */
    public static String getCachedDeviceId(Context context) {
        // Reads the cached value, which is an empty string when nothing has been stored yet.
        String id = Zwsp.GetString(context, CACHE_FILE, CACHE_KEY);
        if (TextUtils.isEmpty(id)) {
            id = getAndroidId(context);
            // Only a non-empty id is stored. A device without an ANDROID_ID therefore repeats the
            // lookup on every call and gets an empty string each time.
            if (!TextUtils.isEmpty(id)) {
                Zwsp.AddString(context, CACHE_FILE, CACHE_KEY, id);
            }
        }
        return id;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getUniquePseudoID() {
        // The prefix 35 is followed by six digits, each being a Build field's length modulo 10.
        // For example, a BRAND of 7 characters contributes 7, and one of 12 characters contributes
        // 2.
        String devIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        // Appends the hex hash of FINGERPRINT plus HARDWARE. A negative hash gives eight hex
        // digits, because toHexString treats the value as unsigned.
        return devIDShort + Integer.toHexString((Build.FINGERPRINT + Build.HARDWARE).hashCode());
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMeid(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A SecurityException caused by a missing phone permission is caught below and yields
            // an empty string.
            String meid = tm == null ? null : tm.getMeid();
            return meid == null ? "" : meid;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            // A missing service, missing connection info or missing address each yields an empty
            // string.
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("MissingPermission")
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A missing service, no active network, or a network that is not connected all report
            // none.
            if (info == null || !info.isConnected()) {
                return "none";
            }
            // Any connected type other than wifi, including ethernet, reports mobile.
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }
}
