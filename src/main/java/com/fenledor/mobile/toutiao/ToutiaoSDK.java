/*
 * Lazily created single instance that starts the AppLog analytics library.
 */
package com.fenledor.mobile.toutiao;

import android.app.Activity;

import com.bytedance.applog.AppLog;
import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.utils.ZwUtils;

/**
 * 头条统计
 */
public class ToutiaoSDK {
    private static ToutiaoSDK instance;

    public static ToutiaoSDK getInstance() {
        if (instance == null) {
            instance = new ToutiaoSDK();
        }
        return instance;
    }

    public void initSDK(Activity act) {
        // The app id comes from the manifest meta-data key zw_toutiao_appid, and the channel comes
        // from the SDK's sub-channel.
        AppLog.init(act, ZwUtils.getStringFromMetaData(act, "zw_toutiao_appid"), ZwSDK.getInstance().getSubChannel());
    }
}
