// Stand-in for the Pangle (TTAdSdk) ad SDK: creates the ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        // Here a load calls back at once on the caller's thread, and a show fires show, complete,
        // reward and close in a row; Pangle fetches and plays a real video asynchronously.
        return new TTAdNative() {
            @Override
            public void loadRewardVideoAd(final AdSlot slot, RewardVideoAdListener listener) {
                TTAdConfig config = TTAdSdk.getConfig();
                if (config == null || config.appId == null || config.appId.isEmpty()) {
                    listener.onError(TTAdNative.ERROR_NOT_INIT, "sdk not initialised with an app id");
                    return;
                }
                if (slot.codeId == null || slot.codeId.isEmpty()) {
                    listener.onError(TTAdNative.ERROR_CODE_ID, "empty code id");
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd() {
                    private RewardAdInteractionListener mListener;

                    @Override
                    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
                        mListener = l;
                    }

                    @Override
                    public void showRewardVideoAd(android.app.Activity activity) {
                        mListener.onAdShow();
                        mListener.onVideoComplete();
                        mListener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
                        mListener.onAdClose();
                    }
                });
                listener.onRewardVideoCached();
            }
        };
    }
}
