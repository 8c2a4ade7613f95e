// Stand-in for the Pangle (TTAdSdk) ad SDK (an outside ad service): init keeps the config; its
// ad manager creates the loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdConfig sConfig;
    private static final TTAdManager sManager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
        // Only keeps the config here.
        sConfig = config;
    }

    static TTAdConfig getConfig() {
        return sConfig;
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
