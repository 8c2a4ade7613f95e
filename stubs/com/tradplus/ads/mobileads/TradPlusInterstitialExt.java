// Stand-in for the TradPlus ad SDK: the interstitial with its ad-source config step; once the
// config is in, it tells the app it may load.
package com.tradplus.ads.mobileads;

import android.app.Activity;

import com.tradplus.ads.network.CanLoadListener;

public class TradPlusInterstitialExt extends TradPlusInterstitial {
    private CanLoadListener mCanLoadListener;

    public TradPlusInterstitialExt(Activity activity, String placementId) {
        super(activity, placementId);
    }

    public void setCanLoadListener(CanLoadListener listener) {
        mCanLoadListener = listener;
    }

    public void loadConfig() {
        if (mCanLoadListener != null) {
            mCanLoadListener.canLoad();
        }
    }

    public void confirmUWSAd() {
    }
}
