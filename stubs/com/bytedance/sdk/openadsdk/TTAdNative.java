// Stand-in for the Pangle (TTAdSdk) ad SDK: the ad loader and its callbacks.
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
    int ERROR_NOT_INIT = 40000;
    int ERROR_CODE_ID = 40006;

    void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener);

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
