/*
 * Connects the IronSource rewarded-video SDK to the Unity game. Init reads the app key from
 * manifest metadata on the UI thread. A background task then fetches the advertiser id and
 * initializes the SDK with it as the user id. ShowVideoAD shows the placement named in the game's
 * JSON only when the SDK reports a video ready, and SDK callbacks report results through
 * NotifyGame. Init must run before ShowVideoAD, because ShowVideoAD uses mActivity without a null
 * check.
 */
package com.galrodex.ad.impl;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galrodex.ad.IDodAD;
import com.galrodex.platform.PlatformConfig;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.json.JSONException;
import org.json.JSONObject;

public class IronSourceAdImpl implements IDodAD, RewardedVideoListener {

    private Activity mActivity;
    private String mAppKey = "";
    /**
     * Used as the user id when the advertiser id lookup returns null or an empty string.
     */
    private String FALLBACK_USER_ID = "userId";
    /**
     * Name of the Unity game object that receives every result message; it is assigned inside
     * Init's UI-thread runnable.
     */
    private String mCallbackGoName;
    /**
     * Result codes, sent as the "ret" string; this class only ever sends 0, -2 and -3.
     */
    private static final int HaveLoadedAdError = -1;
    private static final int PlayVideoAdSuccess = 0;
    private static final int BuildAdSlotInfoErr = -2;
    private static final int PlayVideoError = -3;

    /**
     * Sends {"ret":"<code>","msg":msg} to the game object's OnMessage method, for example
     * {"ret":"-2","msg":"build adslot info failed"} for a bad param. Any exception is printed and
     * dropped, so callers never see a failed notification.
     */
    private void NotifyGame(int ret, String msg) {
        try {
            Log.e("Unity", "NotifyGame ret:" + ret + " msg " + msg);
            JSONObject obj = new JSONObject();
            obj.put("ret", String.valueOf(ret));
            obj.put("msg", msg);
            DodBaseContext.UnitySendMessage(mCallbackGoName, "OnMessage", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initIronSource(String appKey, String userId) {
        // The listener is registered before init so that callbacks from the initialized SDK reach
        // this object.
        IronSource.setRewardedVideoListener(this);
        IronSource.setUserId(userId);
        IronSource.init(mActivity, appKey);
    }

    private void startIronSourceInitTask() {
        // The advertiser id lookup runs in doInBackground, off the UI thread, and init follows in
        // onPostExecute, back on the UI thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return IronSource.getAdvertiserId(mActivity);
            }

            @Override
            protected void onPostExecute(String advertisingId) {
                String userId = advertisingId;
                if (TextUtils.isEmpty(userId)) {
                    userId = FALLBACK_USER_ID;
                }
                // mAppKey was set in Init's runnable before this task started, so it already holds
                // the metadata value here.
                initIronSource(mAppKey, userId);
            }
        }.execute();
    }

    @Override
    public void Init(Activity activity, final String callbackGoName) {
        this.mActivity = activity;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCallbackGoName = callbackGoName;
                Bundle bundle = PlatformConfig.GetMetaData();
                mAppKey = PlatformInterface.readMetaString(bundle, "DodAdAppKey");
                IntegrationHelper.validateIntegration(mActivity);

                startIronSourceInitTask();
            }
        });
    }

    @Override
    public void onResume() {
        // Skipped until Init has stored an activity.
        if (mActivity != null){
            IronSource.onResume(mActivity);
        }
    }

    @Override
    public void onPause() {
        if (mActivity != null)
            IronSource.onPause(mActivity);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void ShowVideoAD(final String param) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no video is ready, nothing is shown and the game gets -3 at once.
                if(IronSource.isRewardedVideoAvailable()){
                    try {
                        JSONObject paramObj = new JSONObject(param);
                        // The param must be a JSON object with a string "CodeId", which is used as
                        // the placement name. A missing key or malformed JSON throws JSONException
                        // and reports -2.
                        String id = paramObj.getString("CodeId");
                        IronSource.showRewardedVideo(id);
                    } catch (JSONException e) {
                        NotifyGame(BuildAdSlotInfoErr, "build adslot info failed");
                    }
                } else {
                    NotifyGame(PlayVideoError,"PlayVideoError");
                }
            }
        });
    }

    @Override
    public void LoadAdReadyEvent(String param) {

    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean b) {
    }

    @Override
    public void onRewardedVideoAdStarted() {
    }

    @Override
    public void onRewardedVideoAdEnded() {
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        // Success is reported on reward only. Closing early sends nothing to the game; a show
        // failure sends -3.
        NotifyGame(PlayVideoAdSuccess,"");
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        NotifyGame(PlayVideoError,"PlayVideoError");
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
    }
}
