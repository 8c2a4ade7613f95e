/*
 * Shared single instance that checks and requests runtime permissions. It holds one pending
 * callback until the activity forwards its onRequestPermissionsResult arguments to the method of
 * the same name here.
 */
package com.fenledor.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限申请
 */
public class PermissionsUtils {
    private static final int REQUEST_CODE = 10086;
    private static PermissionsUtils instance;
    private IPermissionsResult mResult;

    public interface IPermissionsResult {
        void passPermissions();

        void forbidPermissions();
    }

    public static PermissionsUtils getInstance() {
        if (instance == null) {
            instance = new PermissionsUtils();
        }
        return instance;
    }

    public boolean lacksPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // Returns true at the first permission that is not granted. An empty array gives
                // false.
                return true;
            }
        }
        return false;
    }

    public void requestPermission(Activity activity, String[] permissions, IPermissionsResult result) {
        // A new request replaces any pending callback, so only the latest caller gets an answer.
        mResult = result;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mResult == null) {
            return;
        }
        // An empty result array, which Android delivers when a request is interrupted, counts as
        // denied.
        boolean all = grantResults.length > 0;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                all = false;
            }
        }
        IPermissionsResult result = mResult;
        // Cleared before calling back, so a callback that starts a new request keeps that
        // request's callback.
        mResult = null;
        if (all) {
            result.passPermissions();
        } else {
            result.forbidPermissions();
        }
    }
}
