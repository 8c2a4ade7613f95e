/*
 * Wraps android.util.Log. Debug and warning messages go out only when ConstConfig.DebugMode is
 * true.
 */
package com.solsario.tracking.util;

import android.util.Log;

import com.solsario.tracking.config.ConstConfig;

/**
 * This is a manager class for Logging state.
 */
public class LogUtil {
    /**
     * Tag used for logging.
     */
    public static final String TAG = "Tracking";

    public static void d(String msg) {
        if (ConstConfig.DebugMode) {
            Log.d(TAG, msg);
        }
    }


    /**
     * Uses the caller's tag instead of TAG, but is gated by DebugMode in the same way.
     */
    public static void d(String tag, String msg) {
        if (ConstConfig.DebugMode) {
            Log.d(tag, msg);
        }
    }


    /**
     * Unlike d and w, e and i log regardless of DebugMode.
     */
    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        if (ConstConfig.DebugMode) {
            Log.w(TAG, msg);
        }
    }

}
