/*
 * Tracks the battery charge as a percentage by listening for battery-changed broadcasts between
 * Create and Destroy, and caches the latest value for GetBatteryLevel.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryMgr extends DodLibBaseMgr {
    private Activity mActivity;
    private BroadcastReceiver mBroadcastReceiver = null;
    /**
     * 0 until the first broadcast arrives, then a percentage, or -1 when the broadcast lacks level
     * or scale.
     */
    private int mBatteryLevel = 0;

    public BatteryMgr() {
    }

    private void SetBatteryLevel(int batteryLevel) {
        mBatteryLevel = batteryLevel;
    }

    @Override
    public boolean Create(Activity activity) {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                int percent = -1;
                // Scales the level to 0–100: level 45 of scale 100 gives 45, and level 3 of scale
                // 5 gives 60. A missing extra or a zero scale leaves -1.
                if (level >= 0 && scale > 0) {
                    percent = (level * 100) / scale;
                }
                SetBatteryLevel(percent);
            }
        };

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // The battery broadcast is sticky, so registering delivers the current state at once.
        activity.registerReceiver(mBroadcastReceiver, filter);
        mActivity = activity;
        return true;
    }

    /**
     * Unregisters only when both fields are set and then clears them, so repeated calls do
     * nothing.
     */
    @Override
    public void Destroy() {
        if (mActivity != null){
            if (mBroadcastReceiver != null) {
                mActivity.unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
                mActivity = null;
            }
        }
    }

    public int GetBatteryLevel() {
        return mBatteryLevel;
    }
}
