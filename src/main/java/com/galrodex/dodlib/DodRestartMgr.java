/*
 * Schedules a relaunch of the app's own launcher activity through AlarmManager. Create must run
 * first to capture the application context; RestartApp then looks up the launch intent, wraps it
 * in a PendingIntent, hands it to SetTimer to arm a one-shot wall-clock alarm, and finally sets
 * DodLib.isFinish.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.galrodex.utils.DodLog;

public class DodRestartMgr extends DodLibBaseMgr
{
    private PendingIntent mRestartPending = null;
    /**
     * Set only by Create; RestartApp logs and returns without scheduling anything while it is
     * still null.
     */
    private Context mApplicationContext;
    private int m_delayTimeMs;
    // 设置定时器，定时启动app
    private void SetTimer(PendingIntent restartPendingIntent, int delayTimeMs) {
        AlarmManager mgr = (AlarmManager) mApplicationContext.getSystemService(Context.ALARM_SERVICE);
        // delayTimeMs 毫秒后启动
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delayTimeMs, restartPendingIntent);
        Log.e("Unity","Game exist, restart after 1 sec.....");
        // Dividing by 1000.0 keeps fractions in the log, e.g. 1500 ms prints as 1.5 sec.
        DodLog.e(DodLog.TAG,"Game exist, restart after " + (delayTimeMs / 1000.0) + " sec.....");
    }

    @Override
    public boolean Create(Activity activity)
    {
        mApplicationContext = activity.getApplicationContext();

        return true;
    }

    @Override
    public void Destroy() {

    }

    public void RestartApp(int delayTimeMs)
    {
        if (null == mApplicationContext)
        {
            DodLog.e(DodLog.TAG,"restart failed, mContext is null");
            return;
        }

        PackageManager packageManager = mApplicationContext.getPackageManager();
        String packageName = mApplicationContext.getPackageName();
        // This is null when the package declares no launcher activity, in which case no alarm is
        // set.
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);

        if (intent == null)
        {
            Log.e("Unity","Dodlib restart failed, getLaunchIntentForPackage " + packageName + " failed");
            return;
        }

        DodLog.e(DodLog.TAG,"Restart app ....");

        int requestCode = 0;
        // The fixed request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching
        // PendingIntent, so after repeated calls only the newest alarm still holds a live intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(mApplicationContext, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        SetTimer(pendingIntent, delayTimeMs);

        // Reached only after the alarm is armed; both early returns above leave the flag
        // untouched.
        DodLib.isFinish = true;
    }

}
