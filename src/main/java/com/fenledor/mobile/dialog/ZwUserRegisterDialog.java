/*
 * Registration dialog that validates account and password and registers through LoginImplAPI. On
 * code 200 it records the new user, starts the float view service with the typed credentials,
 * closes itself and pops every back-stack entry, so the login screens opened before it close too.
 * Failures reuse ZwLoginDialog.loginFailed and leave this dialog open for another try.
 */
package com.fenledor.mobile.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.UserBean;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.platform.ZwLoginControl;
import com.fenledor.mobile.utils.ZwUtils;

/**
 * 账号注册
 */
public class ZwUserRegisterDialog extends ZwBaseDialogFragment implements View.OnClickListener {
    private TextView fenledor_tv_back;
    private EditText fenledor_et_account;
    private EditText fenledor_et_password;
    private Button fenledor_btn_register;

    @Override
    public String getLayoutId() {
        return "fenledor_dialog_user_register";
    }

    @Override
    public void initView(View view) {
        fenledor_tv_back = view.findViewById(ZwUtils.getResId("id", "fenledor_user_register_back"));
        fenledor_tv_back.setOnClickListener(this);
        fenledor_et_account = view.findViewById(ZwUtils.getResId("id", "fenledor_et_register_account"));
        fenledor_et_password = view.findViewById(ZwUtils.getResId("id", "fenledor_et_register_password"));
        fenledor_btn_register = view.findViewById(ZwUtils.getResId("id", "fenledor_btn_register"));
        fenledor_btn_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == fenledor_tv_back) {
            // The back link only closes this dialog and leaves the back stack as it is.
            dismissAllowingStateLoss();
        } else if (view == fenledor_btn_register) {
            String account = fenledor_et_account.getText().toString().trim();
            String password = fenledor_et_password.getText().toString().trim();
            // Blank input is caught here; no request is sent and no failure is reported to the
            // SDK.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                ToastUtil.showShort(getActivity(), "账号或密码不能为空");
                return;
            }
            register(account, password);
        }
    }

    private void register(final String account, final String password) {
        // Captured before the request because the fragment may be detached by the time the
        // callback fires.
        final Activity act = getActivity();
        ZWLoadingDialog.showDialogForLoading(act);
        LoginImplAPI.userRegister(account, password, new ZwHttpCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean userBean) {
                if (userBean.getCode() == 200) {
                    ZwBaseInfo.gUser = userBean.getData();
                    // Passes the typed credentials with the flag false, as guest login does; only
                    // password login passes true.
                    ZwLoginControl.getInstance().startFloatViewService(act, account, password, false);
                    dismissAllowingStateLoss();
                    // 关闭登录相关的弹窗
                    FragmentManager manager = act.getFragmentManager();
                    // Counts down from the entry count read once at the start, so 2 entries queue
                    // 2 pops; popBackStack is asynchronous, so the count does not shrink during
                    // the loop.
                    for (int i = manager.getBackStackEntryCount(); i > 0; i--) {
                        manager.popBackStack();
                    }
                } else {
                    // Server rejection and network failure share ZwLoginDialog's handling, which
                    // cancels the loading dialog, shows the message and reports code 5.
                    ZwLoginDialog.loginFailed(act, userBean.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {
                ZwLoginDialog.loginFailed(act, msg);
            }
        });
    }
}
