// Stand-in for the IronSource ad SDK (an outside ad service): after init with a key a rewarded
// video is available; showing it plays at once and completes through the registered listener.
// Without a key nothing is available, and an empty placement fails through onRewardedVideoAdShowFailed.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    private static RewardedVideoListener sListener;
    private static boolean sAvailable;

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sListener = listener;
    }

    /**
     * The id is dropped here.
     */
    public static void setUserId(String userId) {
    }

    /**
     * Always empty here, unlike IronSource, which returns the advertising ID.
     */
    public static String getAdvertiserId(Context context) {
        return "";
    }

    public static void init(Activity activity, String appKey) {
        sAvailable = !TextUtils.isEmpty(appKey);
        if (sListener != null) {
            sListener.onRewardedVideoAvailabilityChanged(sAvailable);
        }
    }

    public static boolean isRewardedVideoAvailable() {
        return sAvailable;
    }

    public static void showRewardedVideo(String placementName) {
        if (TextUtils.isEmpty(placementName)) {
            sListener.onRewardedVideoAdShowFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_PLACEMENT, "no placement"));
            return;
        }
        Placement placement = new Placement(placementName);
        sListener.onRewardedVideoAdOpened();
        sListener.onRewardedVideoAdStarted();
        sListener.onRewardedVideoAdEnded();
        sListener.onRewardedVideoAdRewarded(placement);
        sListener.onRewardedVideoAdClosed();
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
