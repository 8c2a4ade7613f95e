/*
 * Adds the device, app and location fields shared by every event to the given JSON, reading oaid
 * from a static field on CommonUtil.
 */
package com.solsario.tracking.util;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每个事件都带的设备与应用字段
 */
public class DataContextUtil {

    public static void addBaseJson(JSONObject json, Context context) throws JSONException {
        json.put("imei", CommonUtil.getImei(context));
        json.put("androidid", CommonUtil.getAndroid(context));
        // Uses whatever value CommonUtil holds at call time; nothing is looked up here.
        json.put("oaid", CommonUtil.oaid);
        json.put("mac", CommonUtil.getMAC(context));
        json.put("os", "android");
        json.put("osversion", Build.VERSION.RELEASE);
        json.put("model", Build.MODEL);
        json.put("appversion", CommonUtil.getVersion(context));
        json.put("pkgname", CommonUtil.getPackageName(context));
        LocationUtil location = LocationUtil.getInstance(context);
        json.put("latitude", location.getLatitude());
        json.put("longitude", location.getLongitude());
    }
}
