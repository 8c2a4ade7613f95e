// Stand-in for the TradPlus ad SDK: a rewarded interstitial. A load succeeds when the SDK has an
// app id and the placement id is set, and fails through the listeners otherwise; a ready ad shows
// at once and completes (shown, rewarded, dismissed).
package com.tradplus.ads.mobileads;

import android.app.Activity;
import android.text.TextUtils;

import com.tradplus.ads.network.OnAllInterstatitialLoadedStatusListener;

public class TradPlusInterstitial {
    private final String mPlacementId;
    private InterstitialAdListener mListener;
    private OnAllInterstatitialLoadedStatusListener mStatusListener;
    private boolean mReady;
    private static int sLoadCount;

    public interface InterstitialAdListener {
        void onInterstitialLoaded(TradPlusInterstitial interstitial);

        void onInterstitialFailed(TradPlusInterstitial interstitial, TradPlusErrorCode errorCode);

        void onInterstitialShown(TradPlusInterstitial interstitial);

        void onInterstitialClicked(TradPlusInterstitial interstitial);

        void onInterstitialDismissed(TradPlusInterstitial interstitial);

        void onInterstitialRewarded(TradPlusInterstitial interstitial, String name, int amount);
    }

    public TradPlusInterstitial(Activity activity, String placementId) {
        mPlacementId = placementId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void setOnAllInterstatitialLoadedStatusListener(OnAllInterstatitialLoadedStatusListener listener) {
        mStatusListener = listener;
    }

    /** How many loads were asked for in this process. */
    public static int loadCount() {
        return sLoadCount;
    }

    /**
     * Here the listeners are called before load returns, on the calling thread; the TradPlus SDK
     * fetches the ad over the network and reports later.
     */
    public void load() {
        sLoadCount++;
        TradPlusErrorCode error = null;
        if (TextUtils.isEmpty(TradPlus.invoker().mAppId)) {
            error = TradPlusErrorCode.NOT_INITIALIZED;
        } else if (TextUtils.isEmpty(mPlacementId)) {
            error = TradPlusErrorCode.NO_PLACEMENT;
        }
        mReady = error == null;
        if (mListener != null) {
            if (mReady) {
                mListener.onInterstitialLoaded(this);
            } else {
                mListener.onInterstitialFailed(this, error);
            }
        }
        if (mStatusListener != null) {
            mStatusListener.onLoadStatus(mReady, mReady ? "loaded" : error.name());
        }
    }

    public boolean isReady() {
        return mReady;
    }

    public void show() {
        if (!mReady) {
            return;
        }
        mReady = false;
        mListener.onInterstitialShown(this);
        // The reward is always the fixed name "reward" with amount 1, whatever placement was
        // loaded.
        mListener.onInterstitialRewarded(this, "reward", 1);
        mListener.onInterstitialDismissed(this);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        mListener = null;
        mStatusListener = null;
        mReady = false;
    }
}
