/*
 * Shows and cancels a full-size loading dialog built from the fenledor_dialog_loading layout with
 * a message text. The static methods share one static slot: each show call builds a new Dialog and
 * overwrites that slot, so only the dialog from the latest call can be reached by
 * cancelDialogForLoading. The instance methods keep their own dialog per ZWLoadingDialog object,
 * so a caller holding the object can show and cancel it apart from the static one.
 */
package com.fenledor.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenledor.mobile.utils.ZwUtils;

public class ZWLoadingDialog {

    private static Dialog mLoadingDialog;
    private Dialog mCustomLoadingDialog;

    /**
     * Uses the default loading text and can be cancelled by back press but not by touching
     * outside. The dialog is returned so the caller can also dismiss it directly.
     */
    public static Dialog showDialogForLoading(Activity activity) {
        View dialog = LayoutInflater.from(activity).inflate(ZwUtils.getResId("layout", "fenledor_dialog_loading"), null);
        TextView textView = dialog.findViewById(ZwUtils.getResId("id", "fenledor_tv_loadview_msg"));
        textView.setText("加载中...");
        mLoadingDialog = new Dialog(activity, ZwUtils.getResId("style", "fenledor_CustomDialog"));
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(dialog, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    /**
     * Same as the one-argument form, but the caller chooses the message and whether back press
     * cancels.
     */
    public static Dialog showDialogForLoading(Activity activity, String text, boolean cancelable) {
        View dialog = LayoutInflater.from(activity).inflate(ZwUtils.getResId("layout", "fenledor_dialog_loading"), null);
        TextView textView = dialog.findViewById(ZwUtils.getResId("id", "fenledor_tv_loadview_msg"));
        textView.setText(text);
        mLoadingDialog = new Dialog(activity, ZwUtils.getResId("style", "fenledor_CustomDialog"));
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(dialog, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    /**
     * Does nothing if no static dialog has been shown yet.
     */
    public static void cancelDialogForLoading() {
        if (null != mLoadingDialog) {
            mLoadingDialog.cancel();
        }
    }

    /**
     * Builds and shows this object's dialog and replaces the reference to any earlier one. Back
     * press cancels it; outside touches do not.
     */
    private void initCustomDiaLoading(Activity activity, String text) {
        View dialog = LayoutInflater.from(activity).inflate(ZwUtils.getResId("layout", "fenledor_dialog_loading"), null);
        TextView textView = dialog.findViewById(ZwUtils.getResId("id", "fenledor_tv_loadview_msg"));
        textView.setText(text);
        mCustomLoadingDialog = new Dialog(activity, ZwUtils.getResId("style", "fenledor_CustomDialog"));
        mCustomLoadingDialog.setCancelable(true);
        mCustomLoadingDialog.setCanceledOnTouchOutside(false);
        // An application window on the activity's token, which needs no overlay permission.
        mCustomLoadingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        mCustomLoadingDialog.setContentView(dialog, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCustomLoadingDialog.show();
    }

    /**
     * Both show overloads go through initCustomDiaLoading and return the dialog it just stored.
     */
    public Dialog showCustomDialogForLoading(Activity activity) {
        initCustomDiaLoading(activity, "加载中...");
        return mCustomLoadingDialog;
    }

    public Dialog showCustomDialogForLoading(Activity activity, String text) {
        initCustomDiaLoading(activity, text);
        return mCustomLoadingDialog;
    }

    /**
     * Cancels only the latest dialog this object showed.
     */
    public void cancelCustomDialogForLoading() {
        if (mCustomLoadingDialog != null) {
            mCustomLoadingDialog.cancel();
        }
    }
}
