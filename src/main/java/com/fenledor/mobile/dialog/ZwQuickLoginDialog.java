/*
 * Shows the username and password held in ZwBaseInfo.gUser, plus a message text taken from the
 * SDK's init data. When the init data's save-message state is 1, the message is set and, after the
 * first global layout, the activity stored in ZwBaseInfo.gContext is passed to
 * ScreenshotUtils.copyToCustomPictureLib once. The back key is swallowed, so only the two buttons
 * close the dialog. Enter always dismisses. Bind-phone first opens the phone binding dialog when
 * the user's open_bind is 2.
 */
package com.fenledor.mobile.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.utils.ScreenshotUtils;
import com.fenledor.mobile.utils.ZwUtils;

import java.io.IOException;

public class ZwQuickLoginDialog extends ZwBaseDialogFragment implements View.OnClickListener {

    private TextView fenledor_tv_userName;
    private TextView fenledor_tv_password;
    private TextView fenledor_tv_msg;
    private ImageView fenledor_iv_binding_phone;
    private ImageView fenledor_iv_enter;

    @Override
    public String getLayoutId() {
        return "fenledor_dialog_quick_login";
    }

    @Override
    public void initView(View view) {
        // Any shared loading dialog still showing is closed before this dialog's content is set
        // up.
        ZWLoadingDialog.cancelDialogForLoading();

        fenledor_tv_userName = view.findViewById(ZwUtils.getResId("id", "fenledor_tv_quick_name"));
        // gUser must already be set when this view is built, because both its username and
        // password are read here without a null check.
        fenledor_tv_userName.setText(ZwBaseInfo.gUser.getUsername());
        fenledor_tv_password = view.findViewById(ZwUtils.getResId("id", "fenledor_tv_quick_password"));
        fenledor_tv_password.setText(ZwBaseInfo.gUser.getPassword());

        fenledor_tv_msg = view.findViewById(ZwUtils.getResId("id", "fenledor_tv_msg"));

        fenledor_iv_binding_phone = view.findViewById(ZwUtils.getResId("id", "fenledor_iv_quick_bind_phone"));
        fenledor_iv_binding_phone.setOnClickListener(this);

        fenledor_iv_enter = view.findViewById(ZwUtils.getResId("id", "fenledor_iv_quick_enter"));
        fenledor_iv_enter.setOnClickListener(this);


        // Init data must already be loaded. A state of 1 sets the message and schedules the copy.
        // Any other state shows the message only if it is non-empty and never triggers the copy.
        if (ZwSDK.getInstance().getInitData().getData().getSave_msg_state() == 1) {
            fenledor_tv_msg.setText(ZwSDK.getInstance().getInitData().getData().getJietu_msg());
            // Waiting for a global layout on the username view makes the copy run after the
            // credentials have been laid out.
            fenledor_tv_userName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        // gContext is cast to Activity, so it must hold an activity whenever state
                        // is 1. An IOException is only printed, and the dialog carries on.
                        ScreenshotUtils.copyToCustomPictureLib((Activity) ZwBaseInfo.gContext);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The listener removes itself inside its own callback, which limits the copy
                    // to the first layout pass. Without this, each later layout would repeat it.
                    fenledor_tv_userName.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        } else if (!TextUtils.isEmpty(ZwSDK.getInstance().getInitData().getData().getJietu_msg()))
            fenledor_tv_msg.setText(ZwSDK.getInstance().getInitData().getData().getJietu_msg());

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so it cannot dismiss the dialog; every
                // other key falls through as unhandled.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == fenledor_iv_enter) {
            dismiss();
        } else if (view == fenledor_iv_binding_phone) {
            // If open_bind is 2, the binding dialog is shown before this one is dismissed;
            // showAllowingStateLoss keeps that show from failing after state is saved. Any other
            // value just dismisses.
            if (ZwBaseInfo.gUser.getOpen_bind() == 2) {
                ZwBindPhoneDialog zwBindPhoneDialog = new ZwBindPhoneDialog();
                zwBindPhoneDialog.showAllowingStateLoss(getFragmentManager(), "ZwBindPhoneDialog");
                dismiss();
            } else {
                dismiss();
            }
        }
    }
}
