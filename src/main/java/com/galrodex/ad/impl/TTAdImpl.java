/*
 * Connects the bytedance open ad SDK's rewarded video to the Unity game. Init initializes the SDK
 * on the UI thread with settings from manifest metadata and creates the ad loader. Each
 * ShowVideoAD loads a fresh rewarded video described by the game's JSON and shows it as soon as it
 * loads. Playback results go to the Unity game object through NotifyGame. The mLoading flag
 * rejects a second show request while a load is in flight.
 */
package com.galrodex.ad.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.galrodex.ad.IDodAD;
import com.galrodex.platform.PlatformConfig;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;

import org.json.JSONObject;

public class TTAdImpl implements IDodAD,TTAdNative.RewardVideoAdListener,TTRewardVideoAd.RewardAdInteractionListener {

    private Activity mActivity;
    private String mCallbackGoName;

    private static final int HaveLoadedAdError = -1;
    private static final int PlayVideoAdSuccess = 0;
    private static final int BuildAdSlotInfoErr = -2;
    private static final int PlayVideoError = -3;

    /**
     * Created in Init's UI-thread runnable; if loadAd runs before that, the null loader throws
     * inside the try and is reported as -2.
     */
    private TTAdNative mTTAdNative;

    /**
     * Refers to an ad only during onRewardVideoAdLoad, where it is set back to null as soon as the
     * show call returns.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * Set by ShowVideoAD before a load starts. It is cleared on an SDK load error, on a rejected
     * param, or after the loaded ad has been shown.
     */
    private boolean mLoading;

    /**
     * Reads the app id, the app name and a debug flag from manifest metadata. TTADDebug must be an
     * integer string, and only the value 1 turns debug on. A non-numeric value throws
     * NumberFormatException out of Init's runnable.
     */
    private static TTAdConfig buildConfig(Context c){
        Bundle metadata = PlatformConfig.GetMetaData();
        String appId = PlatformInterface.readMetaString(metadata,"TTADID");
        String appName = PlatformInterface.readMetaString(metadata,"TTADAPPName");
        int debug = Integer.parseInt(PlatformInterface.readMetaString(metadata,"TTADDebug"));
        return new TTAdConfig.Builder().appId(appId)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(appName)
                .titleBarTheme(1)                                                               //落地页主题
                .allowShowNotify(true)                                                          //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true)                                              //是否在锁屏场景支持展示广告落地页
                .debug(debug == 1)                                                              //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 3)                                                //允许直接下载的网络状态集合
                .supportMultiProcess(true)                                                      //是否支持多进程
                .needClearTaskReset()                                                           //下载安装优化，在下载安装结束时清除业务栈
                .build();
    }

    /**
     * Builds an AdSlot from the game's JSON and starts an asynchronous load with this object as
     * the listener. "CodeId" and "Extra" are required, while "UserID" overrides the role id and
     * "RewardName" and "RewardAmount" (a numeric string) set the reward. For example,
     * {"CodeId":"c","Extra":"gold","RewardAmount":"10"} gives media extra
     * {"ad_type":"gold","world_id":<area id>} and reward amount 10.
     */
    private void loadAd(String param){

        try {

            JSONObject paramObj = new JSONObject(param);
            String codeid = paramObj.getString("CodeId");
            String userId = PlatformInterface.getRoleID();
            if(paramObj.has("UserID"))
                userId = paramObj.getString("UserID");
            String ad_type = paramObj.getString("Extra");
            JSONObject mediaExtraObj = new JSONObject();
            mediaExtraObj.put("ad_type",ad_type);
            mediaExtraObj.put("world_id",PlatformInterface.getAreaID());

            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(codeid)
                    .setSupportDeepLink(true)
                    .setUserID(userId)
                    .setMediaExtra(mediaExtraObj.toString());
            if(paramObj.has("RewardName"))
                builder.setRewardName(paramObj.getString("RewardName"));
            if(paramObj.has("RewardAmount"))
                builder.setRewardAmount(Integer.parseInt(paramObj.getString("RewardAmount")));
            AdSlot mAdSlot = builder.build();

            mTTAdNative.loadRewardVideoAd(mAdSlot, this);

        } catch (Exception e) {

            // Any failure while parsing or building clears the loading flag so the game can ask
            // again, and then reports -2.
            mLoading = false;
            NotifyGame(BuildAdSlotInfoErr,"build adslot info failed");

        }

    }

    /**
     * Sends {"ret":"<code>","msg":msg} to the game object's OnMessage method. Exceptions are
     * printed and dropped, and the log text is the same for successes and failures.
     */
    private void NotifyGame(int ret,String msg){

        try {
            Log.e("Unity","on play ad failed ret:"+ret+" msg "+msg);
            JSONObject obj = new JSONObject();
            obj.put("ret",String.valueOf(ret));
            obj.put("msg",msg);
            DodBaseContext.UnitySendMessage(mCallbackGoName,"OnMessage",obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void Init(final Activity activity, String callbackGoName) {

        this.mActivity = activity;
        this.mCallbackGoName = callbackGoName;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //初始化TTAdSdk
                TTAdSdk.init(activity, buildConfig(activity));
                //请求权限（建议开屏和插屏代码位管理权限请求放在该处，若无开屏和插屏代码位，可将下列代码删除）
                TTAdSdk.getAdManager().requestPermissionIfNecessary(activity);

                mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext());

            }
        });
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void ShowVideoAD(final String param) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Returns -1 while an earlier show is still loading its ad.
                if(mttRewardVideoAd != null || mLoading){
                    NotifyGame(HaveLoadedAdError,"have loaded ad");
                } else {
                    mLoading = true;
                    loadAd(param);
                }
            }
        });

    }

    @Override
    public void LoadAdReadyEvent(String param) {

    }


    /**
     * Forwards the SDK's own code and message unchanged, so the game can receive codes other than
     * the four constants. Clearing mLoading first lets the next ShowVideoAD start a new load.
     */
    @Override
    public void onError(int code, String message) {
        mLoading = false;
        NotifyGame(code,message);
    }

    /**
     * Registers this object for playback callbacks and shows the ad immediately. It then drops the
     * reference and clears mLoading, so every show request causes exactly one new load.
     */
    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

        mttRewardVideoAd = ad;
        mttRewardVideoAd.setRewardAdInteractionListener(this);

        mttRewardVideoAd.showRewardVideoAd(mActivity);
        mttRewardVideoAd = null;
        mLoading = false;

    }

    @Override
    public void onRewardVideoCached() {
    }

    @Override
    public void onAdShow() {}

    @Override
    public void onAdVideoBarClick() {}

    @Override
    public void onAdClose() {}

    @Override
    public void onVideoComplete() {
        // Success is reported when the video completes; onRewardVerify sends nothing to the game.
        NotifyGame(PlayVideoAdSuccess,"");
    }

    @Override
    public void onVideoError() {
        NotifyGame(PlayVideoError,"play video error");
    }

    @Override
    public void onRewardVerify(boolean b, int i, String s) {}

    @Override
    public void onSkippedVideo() {}

}
