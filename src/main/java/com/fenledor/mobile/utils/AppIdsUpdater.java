/*
 * Callback for a device id lookup, giving three ids on success or signalling failure.
 */
package com.fenledor.mobile.utils;

/**
 * 设备 id 查询结果
 */
public interface AppIdsUpdater {
    void onIdsValid(String oaid, String vaid, String aaid);

    void onFailed();
}
