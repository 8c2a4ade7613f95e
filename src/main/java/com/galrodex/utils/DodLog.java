/*
 * Wraps android.util.Log behind one static switch, enableLog, which starts false, so nothing is
 * written until enableLog(true) is called. Each of the e, d, w and i families takes int, byte[],
 * CharSequence, Character, char or boolean and turns the value into text. The overloads for
 * byte[], CharSequence and Character, and e with a Throwable, skip a null message.
 */
package com.galrodex.utils;

import android.util.Log;

public class DodLog {
    /**
     * TAG is copied from Tag when the class loads, so reassigning TAG later does not change the
     * tag used by Log(String).
     */
    private static String Tag = "Unity";
    public static String TAG = Tag;

    private static boolean enableLog = false;

    /**
     * The switch is read on every call, so toggling it at runtime affects all later messages from
     * every method.
     */
    public static void enableLog(boolean enable) {
        enableLog = enable;
    }

    public static void Log(String msg) {
        if ( enableLog ) {
            Log.e(Tag, msg);
        }
    }

    public static void e(String tag, int msg) {
        if ( enableLog ) {
            // Concatenating with an empty string makes the text, for example 42 becomes "42".
            Log.e(tag, msg+"");
        }
    }

    public static void e(String tag, byte[] msg) {
        if ( enableLog && msg != null ) {
            // Bytes are decoded with the platform default charset, which is UTF-8 on Android.
            Log.e(tag, new String(msg));
        }
    }

    /**
     * String arguments resolve to this overload, since String implements CharSequence.
     */
    public static void e(String tag, CharSequence msg) {
        if ( enableLog && msg != null ) {
            Log.e(tag, msg.toString());
        }
    }

    /**
     * A boxed Character that is null is skipped here, while the char overload can never receive
     * null.
     */
    public static void e(String tag, Character msg) {
        if ( enableLog && msg != null ) {
            Log.e(tag, msg.toString());
        }
    }

    public static void e(String tag, char msg) {
        if ( enableLog ) {
            Log.e(tag, msg+"");
        }
    }

    public static void e(String tag, boolean msg) {
        if ( enableLog ) {
            Log.e(tag, msg+"");
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if ( enableLog && msg != null ) {
            // When msg is null nothing is written, so the throwable's stack trace is lost as well.
            Log.e(tag, msg, tr);
        }
    }

    public static void d(String tag, int msg) {
        if ( enableLog ) {
            Log.d(tag, msg+"");
        }
    }

    public static void d(String tag, byte[] msg) {
        if ( enableLog && msg != null ) {
            Log.d(tag, new String(msg));
        }
    }

    public static void d(String tag, CharSequence msg) {
        if ( enableLog && msg != null ) {
            Log.d(tag, msg.toString());
        }
    }

    public static void d(String tag, Character msg) {
        if ( enableLog && msg != null ) {
            Log.d(tag, msg.toString());
        }
    }

    public static void d(String tag, char msg) {
        if ( enableLog ) {
            Log.d(tag, msg+"");
        }
    }

    public static void d(String tag, boolean msg) {
        if ( enableLog ) {
            Log.d(tag, msg+"");
        }
    }

    public static void w(String tag, int msg) {
        if ( enableLog ) {
            Log.w(tag, msg+"");
        }
    }

    public static void w(String tag, byte[] msg) {
        if ( enableLog && msg != null ) {
            Log.w(tag, new String(msg));
        }
    }

    public static void w(String tag, CharSequence msg) {
        if ( enableLog && msg != null ) {
            Log.w(tag, msg.toString());
        }
    }

    public static void w(String tag, Character msg) {
        if ( enableLog && msg != null ) {
            Log.w(tag, msg.toString());
        }
    }

    public static void w(String tag, char msg) {
        if ( enableLog ) {
            Log.w(tag, msg+"");
        }
    }

    public static void w(String tag, boolean msg) {
        if ( enableLog ) {
            Log.w(tag, msg+"");
        }
    }

    public static void i(String tag, int msg) {
        if ( enableLog ) {
            Log.i(tag, msg+"");
        }
    }

    public static void i(String tag, byte[] msg) {
        if ( enableLog && msg != null ) {
            Log.i(tag, new String(msg));
        }
    }

    public static void i(String tag, CharSequence msg) {
        if ( enableLog && msg != null ) {
            Log.i(tag, msg.toString());
        }
    }

    public static void i(String tag, Character msg) {
        if ( enableLog && msg != null ) {
            Log.i(tag, msg.toString());
        }
    }

    public static void i(String tag, char msg) {
        if ( enableLog ) {
            Log.i(tag, msg+"");
        }
    }

    public static void i(String tag, boolean msg) {
        if ( enableLog ) {
            Log.i(tag, msg+"");
        }
    }
}
