/*
 * Routes the app's ad calls to one ad implementation, chosen from the "DodAdType" meta-data value.
 * Init first selects the implementation through InitChannel and then initializes it with the same
 * arguments. Every other method forwards to that implementation, and each does nothing while none
 * has been chosen. Init therefore has to run before any load, show or lifecycle call has an
 * effect.
 */
package com.galrodex.ad;

import android.app.Activity;

import com.galrodex.ad.impl.IronSourceAdImpl;
import com.galrodex.ad.impl.TTAdImpl;
import com.galrodex.ad.impl.TradplusAdImpl;
import com.galrodex.platform.PlatformConfig;
import com.galrodex.platform.PlatformInterface;

public class DodADHelper {

    public interface IConstants {
        String DodTradplusAdType = "DodTradplusAdType";
        String DodIronSourceType = "DodIronSourceType";
        String DodTTAdType = "DodTTAdType";
    }

    /**
     * Created on the first getInstance call and reused for the rest of the process.
     */
    private static DodADHelper _instance = null;
    private IDodAD mDodAd;

    public static DodADHelper getInstance() {
        if (_instance == null) {
            _instance = new DodADHelper();
        }
        return _instance;
    }


    /**
     * 选择广告渠道并初始化对应实现
     */
    public void Init(Activity activity, String s) {

        InitChannel();
        if (mDodAd != null){
            mDodAd.Init(activity, s);
        }

    }


    /**
     * Calling this again replaces mDodAd with a new, uninitialized instance, so Init is the normal
     * way to reach it.
     */
    public void InitChannel() {

        String type = PlatformInterface.readMetaString(PlatformConfig.GetMetaData(), "DodAdType");
        switch (type) {
            case IConstants.DodIronSourceType:
                mDodAd = new IronSourceAdImpl();
                break;
            case IConstants.DodTradplusAdType:
                mDodAd = new TradplusAdImpl();
                break;
            case IConstants.DodTTAdType:
                mDodAd = new TTAdImpl();
                break;
            // Any unmatched value, including one that differs from a constant only in case, gets
            // the same TT implementation as DodTTAdType.
            default:
                mDodAd = new TTAdImpl();

        }

    }


    /**
     * The string is passed through unchanged; its meaning is left to the selected implementation.
     */
    public void LoadAdReadyEvent(String s) {
        if (mDodAd != null) {
            mDodAd.LoadAdReadyEvent(s);

        }

    }


    public void ShowVideoAD(String s) {
        if (mDodAd != null) {
            mDodAd.ShowVideoAD(s);

        }
    }

    public void onPause() {
        if (mDodAd != null) {
            mDodAd.onPause();

        }
    }

    public void onResume() {
        if (mDodAd != null) {
            mDodAd.onResume();

        }
    }

    public void onDestroy() {
        if (mDodAd != null) {
            mDodAd.onDestroy();
        }
    }




}
