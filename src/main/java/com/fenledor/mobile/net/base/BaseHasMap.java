/*
 * Builds a new key-sorted map of string request parameters on each call. Game and channel
 * identifiers come from static fields of ZwBaseInfo, and device identifiers and attributes come
 * from DeviceUtil. The map also holds the SDK and game versions, a fixed platform id and the
 * current time in seconds, and nothing is cached between calls.
 */
package com.fenledor.mobile.net.base;

import android.content.Context;

import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.utils.DeviceUtil;
import com.fenledor.mobile.utils.ZwUtils;

import java.util.SortedMap;
import java.util.TreeMap;

public class BaseHasMap {
    public static SortedMap<String, String> getBaseInfo(Context context){
        // TreeMap orders keys by String comparison, so iteration runs ad_mark, android_id,
        // game_id, game_pkg and so on, not in the order of the puts below.
        SortedMap<String, String> baseMap = new TreeMap<>();
        baseMap.put("game_id",ZwBaseInfo.gGame_id);
        baseMap.put("game_pkg",ZwBaseInfo.gGame_pkg);
        baseMap.put("partner_id",ZwBaseInfo.gPartner_id);
        baseMap.put("ad_mark",ZwBaseInfo.gAd_mark);

        baseMap.put("uuid",DeviceUtil.getCachedDeviceId(context));
        baseMap.put("android_id", DeviceUtil.getAndroidId(context));
        baseMap.put("udid", DeviceUtil.getUniquePseudoID());

        baseMap.put("meid",DeviceUtil.getMeid(context));

        baseMap.put("phone_brand", DeviceUtil.getBrand());
        baseMap.put("mac", DeviceUtil.getMacAddress(context));
        baseMap.put("network_type", DeviceUtil.getNetworkType(context));
        baseMap.put("os_version", DeviceUtil.getSystemVersion());
        baseMap.put("sdk_version", ZwBaseInfo.version);
        baseMap.put("game_version",ZwUtils.getGameVersionCode(context));
        // Fixed literal, so unlike every other entry it never depends on the context or the
        // device.
        baseMap.put("platform_id","0");
        // Integer division drops the milliseconds before the value is turned into text, e.g. 12345
        // ms becomes "12".
        baseMap.put("time",System.currentTimeMillis()/1000+"");
        return baseMap;
    }

}
