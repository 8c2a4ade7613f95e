// Stand-in for the TradPlus ad SDK: the interstitial with its ad-source config step; once the
// config is in (posted to the main thread, as it arrives later than the call), it tells the app it
// may load.
package com.tradplus.ads.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCanLoadListener != null) {
                    mCanLoadListener.canLoad();
                }
            }
        });
    }

    public void confirmUWSAd() {
    }
}
