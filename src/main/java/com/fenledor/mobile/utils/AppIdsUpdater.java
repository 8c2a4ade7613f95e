package com.fenledor.mobile.utils;

/**
 * 设备 id 查询结果
 */
public interface AppIdsUpdater {
    void OnIdsAvalid(String oaid, String vaid, String aaid);

    void onFailed();
}
