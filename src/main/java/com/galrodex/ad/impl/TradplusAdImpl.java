/*
 * Connects the TradPlus interstitial SDK to the Unity game and uses it as a rewarded ad. Init runs
 * on the UI thread: it initializes the SDK with ids from manifest metadata, creates the
 * interstitial, and loads an ad whenever the SDK signals it can. Another load starts after each
 * dismissal. ShowVideoAD stores the game's param, then either shows a ready ad or starts a load,
 * and the reward callback echoes that param back with code 0. Failed load rounds are retried after
 * a delay, limited by loadErrorCount, a static counter shared by every instance.
 */
package com.galrodex.ad.impl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.galrodex.ad.IDodAD;
import com.galrodex.platform.PlatformConfig;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;
import com.tradplus.ads.mobileads.TradPlus;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.TradPlusInterstitial;
import com.tradplus.ads.mobileads.TradPlusInterstitialExt;
import com.tradplus.ads.mobileads.util.TestDeviceUtil;
import com.tradplus.ads.network.CanLoadListener;
import com.tradplus.ads.network.OnAllInterstatitialLoadedStatusListener;

import org.json.JSONObject;

public class TradplusAdImpl implements IDodAD {

    private Activity mActivity;
    private String mCallbackGoName;
    /**
     * Created in Init's UI-thread runnable. The lifecycle methods and LoadAdReadyEvent skip it
     * while it is null, but ShowVideoAD and the delayed retry use it directly.
     */
    private TradPlusInterstitialExt mTradPlusInterstitial;

    private static final int HaveLoadedAdError = -1;
    private static final int PlayVideoAdSuccess = 0;
    private static final int BuildAdSlotInfoErr = -2;
    private static final int PlayVideoError = -3;
    /**
     * Counts failed load rounds and is reset to 0 only on a reward. Once it reaches 3, no further
     * delayed retries are scheduled until a reward happens.
     */
    private static int loadErrorCount;
    /**
     * Param from the latest ShowVideoAD, returned as the msg of the success message and cleared
     * after each successful notification.
     */
    private static String RewardParam = "";

    // Retries loading the ad after a 30 second delay
    private void LoadAd() {
        // The no-argument Handler posts to the calling thread's Looper, so the retry runs on
        // whichever thread reported the failed load.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("unity", "loadad  ");
                mTradPlusInterstitial.load();
                mHandler.removeCallbacks(this);
            }
        }, 30 * 1000);
    }

    private void NotifyGame(int ret, String msg) {
        try {
            Log.e("Unity", "NotifyGame ret:" + ret + " msg " + msg);
            JSONObject obj = new JSONObject();
            obj.put("ret", String.valueOf(ret));
            obj.put("msg", msg);
            DodBaseContext.UnitySendMessage(mCallbackGoName, "OnMessage", obj.toString());
            // Reset only after the message was sent; if building or sending throws, the stored
            // param is kept.
            RewardParam = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Init(Activity activity, final String callbackGoName) {
        this.mActivity = activity;
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCallbackGoName = callbackGoName;
                Bundle metadata = PlatformConfig.GetMetaData();
                String placementid = PlatformInterface.readMetaString(metadata, "DodAdTradplusID");
                String appId = PlatformInterface.readMetaString(metadata, "DodAdTradplusAppId");
                TradPlus.invoker().initSDK(mActivity, appId);
                // When the placement id equals this fixed value, the SDK's test-device mode is
                // enabled before the interstitial is created.
                if (placementid.equals("39DAC7EAC046676C5404004A311D1DB1")) {
                    TestDeviceUtil.getInstance().setNeedTestDevice(true);
                }
                mTradPlusInterstitial = new TradPlusInterstitialExt(mActivity, placementid);
                // Ads are loaded when the SDK calls canLoad; this listener is attached before
                // loadConfig is called.
                mTradPlusInterstitial.setCanLoadListener(new CanLoadListener() {
                    @Override
                    public void canLoad() {
                        mTradPlusInterstitial.load();
                    }
                });
                mTradPlusInterstitial.loadConfig();
                mTradPlusInterstitial.setInterstitialAdListener(new TradPlusInterstitial.InterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded(TradPlusInterstitial interstitial) {

                    }

                    @Override
                    public void onInterstitialFailed(TradPlusInterstitial interstitial, TradPlusErrorCode errorCode) {

                    }

                    @Override
                    public void onInterstitialShown(TradPlusInterstitial interstitial) {

                    }

                    @Override
                    public void onInterstitialClicked(TradPlusInterstitial interstitial) {

                    }

                    @Override
                    public void onInterstitialDismissed(TradPlusInterstitial interstitial) {
                        // Starts loading the next ad as soon as one is dismissed, so a later
                        // ShowVideoAD can find it ready.
                        mTradPlusInterstitial.load();
                    }

                    @Override
                    public void onInterstitialRewarded(TradPlusInterstitial interstitial, String name,
                                                       int amount) {
                        Log.e("TradplusAdImpl", "onInterstitialRewarded   播放完成，可以领取奖励");
                        // A reward resets the failure counter, which re-enables delayed retries
                        // after later failures.
                        loadErrorCount = 0;
                        NotifyGame(PlayVideoAdSuccess, RewardParam);
                    }
                });
                mTradPlusInterstitial
                        .setOnAllInterstatitialLoadedStatusListener(new OnAllInterstatitialLoadedStatusListener() {
                            @Override
                            public void onLoadStatus(boolean isLoadedSuccess, String message) {
                                Log.e("unity", "OnAllInterstatitialLoadedStatusListener loadErrorCount:" + loadErrorCount + "  isLoadedSuccess:" + isLoadedSuccess);
                                // Example: three failed rounds raise loadErrorCount to 1, 2 and 3.
                                // The first two each schedule a retry 30 seconds later, and the
                                // third returns without one.
                                if (!isLoadedSuccess) {
                                    loadErrorCount++;
                                    if (loadErrorCount >= 3) return;
                                    LoadAd();
                                }
                            }
                        });

            }
        });
    }

    @Override
    public void onResume() {
        if (mTradPlusInterstitial != null) {
            mTradPlusInterstitial.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mTradPlusInterstitial != null) {
            mTradPlusInterstitial.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mTradPlusInterstitial != null) {
            mTradPlusInterstitial.destroy();
        }
    }

    @Override
    public void ShowVideoAD(final String param) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardParam = param;
                Log.e("ShowVideoAD", "param:" + param);
                // When no ad is ready, only a load is started and nothing is sent to the game, so
                // the game must call ShowVideoAD again to see an ad.
                if (mTradPlusInterstitial.isReady()) {
                    mTradPlusInterstitial.show();
                } else {
                    mTradPlusInterstitial.load();
                }
            }
        });
    }

    /**
     * Calls confirmUWSAd on the UI thread, and skips it if Init's runnable has not created the
     * interstitial yet.
     */
    @Override
    public void LoadAdReadyEvent(String param) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTradPlusInterstitial != null) {
                    mTradPlusInterstitial.confirmUWSAd();
                }
            }
        });
    }

}
