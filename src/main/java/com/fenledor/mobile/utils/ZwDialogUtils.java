/*
 * Shows alerts that back presses and outside taps cannot dismiss, so the user must press the
 * single button.
 */
package com.fenledor.mobile.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenledor.mobile.dialog.ZwBindCardDialog;

/**
 * 提示框
 */
public class ZwDialogUtils {

    /**
     * 一个按钮的提示，点击关闭
     */
    public static void showDialog(Activity act, String msg) {
        new AlertDialog.Builder(act).setMessage(msg).setCancelable(false)
                .setPositiveButton("确定", null).show();
    }

    /**
     * 一个按钮的提示，点击打开实名认证
     */
    public static void loginDialog(final Activity act, String msg) {
        new AlertDialog.Builder(act).setMessage(msg).setCancelable(false)
                .setPositiveButton("实名认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the verification dialog through the activity's framework
                        // FragmentManager under the tag cardDialog.
                        new ZwBindCardDialog().showAllowingStateLoss(act.getFragmentManager(), "cardDialog");
                    }
                }).show();
    }
}
