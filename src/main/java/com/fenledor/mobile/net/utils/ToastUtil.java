package com.fenledor.mobile.net.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast的工具
 */

public class ToastUtil {
    /**
     * One shared Toast is reused so a new message replaces the one showing instead of queuing
     * behind it. It keeps the application Context, not the first caller's activity.
     */
    private static Toast mToast;

    public static void showLong(Context context, String text){
        if(mToast == null){
            mToast = Toast.makeText(context.getApplicationContext(),text,Toast.LENGTH_LONG);
        } else {
            mToast.setText(text);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * Unlike the String overloads, this keeps whatever gravity the shared Toast already has, and
     * the duration set at first creation stays for every later call.
     */
    public static void showShort(Context context,int strId){
        if(mToast == null){
            mToast = Toast.makeText(context.getApplicationContext(),strId,Toast.LENGTH_SHORT);
        } else {
            mToast.setText(strId);
        }
        mToast.show();
    }

    public static void showShort(Context context,String text){
        if(mToast == null){
            mToast = Toast.makeText(context.getApplicationContext(),text,Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }
        mToast.setGravity(Gravity.CENTER,0,0);
        mToast.show();
    }

}
