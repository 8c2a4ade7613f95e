// Stand-in for the TradPlus ad SDK (an outside ad service): init keeps the app id.
package com.tradplus.ads.mobileads;

import android.content.Context;

public class TradPlus {
    private static final TradPlus sInvoker = new TradPlus();
    String mAppId;

    public static TradPlus invoker() {
        return sInvoker;
    }

    public void initSDK(Context context, String appId) {
        mAppId = appId;
    }
}
