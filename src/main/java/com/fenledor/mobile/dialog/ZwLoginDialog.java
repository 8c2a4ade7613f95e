/*
 * Account login dialog that also routes to the register, guest login, password change and
 * agreement screens. Password login and guest login both show a loading dialog and call the
 * server. On code 200 they store the user in ZwBaseInfo.gUser, start the float view service
 * through ZwLoginControl and close this dialog. Any other code, or a network failure, goes through
 * loginFailed. Sub-screens are added as extra fragments on the back stack, so this dialog stays
 * underneath them.
 */
package com.fenledor.mobile.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.UserBean;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.platform.ZwLoginControl;
import com.fenledor.mobile.utils.ZwUtils;

/**
 * 账号登录：注册、游客登录、修改密码、用户协议都从这里进入
 */
public class ZwLoginDialog extends ZwBaseDialogFragment implements View.OnClickListener {
    private EditText fenledor_et_account;
    private EditText fenledor_et_password;
    private Button fenledor_btn_login;
    private TextView fenledor_tv_register;
    private TextView fenledor_tv_quick_login;
    private TextView fenledor_tv_modify_password;
    private TextView fenledor_tv_agreement;

    @Override
    public String getLayoutId() {
        return "fenledor_dialog_login";
    }

    @Override
    public void initView(View view) {
        fenledor_et_account = view.findViewById(ZwUtils.getResId("id", "fenledor_et_login_account"));
        fenledor_et_password = view.findViewById(ZwUtils.getResId("id", "fenledor_et_login_password"));
        // Prefills both fields with the values that ZwUtils reads for these keys from the
        // activity, before any click listener is set.
        fenledor_et_account.setText(ZwUtils.getStringKeyForValue(getActivity(), "fenledor_account"));
        fenledor_et_password.setText(ZwUtils.getStringKeyForValue(getActivity(), "fenledor_password"));
        fenledor_btn_login = view.findViewById(ZwUtils.getResId("id", "fenledor_btn_login"));
        fenledor_btn_login.setOnClickListener(this);
        fenledor_tv_register = view.findViewById(ZwUtils.getResId("id", "fenledor_tv_register"));
        fenledor_tv_register.setOnClickListener(this);
        fenledor_tv_quick_login = view.findViewById(ZwUtils.getResId("id", "fenledor_tv_quick_login"));
        fenledor_tv_quick_login.setOnClickListener(this);
        fenledor_tv_modify_password = view.findViewById(ZwUtils.getResId("id", "fenledor_tv_modify_password"));
        fenledor_tv_modify_password.setOnClickListener(this);
        fenledor_tv_agreement = view.findViewById(ZwUtils.getResId("id", "fenledor_tv_agreement"));
        fenledor_tv_agreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields set in initView, so each branch handles
        // exactly one clickable view.
        if (view == fenledor_btn_login) {
            // Input is trimmed before the empty check, so a password made only of spaces is
            // rejected and surrounding spaces are never sent.
            String account = fenledor_et_account.getText().toString().trim();
            String password = fenledor_et_password.getText().toString().trim();
            // Empty input stops here with a toast and no request; unlike a server failure, it does
            // not call loginFailed, so the SDK is not told of a failed login.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                ToastUtil.showShort(getActivity(), "账号或密码不能为空");
                return;
            }
            login(account, password);
        } else if (view == fenledor_tv_register) {
            open(new ZwPhoneRegisterDialog(), "ZwPhoneRegisterDialog");
        } else if (view == fenledor_tv_quick_login) {
            quickLogin();
        } else if (view == fenledor_tv_modify_password) {
            open(new ZwModifyPasswordDialog(), "ZwModifyPasswordDialog");
        } else if (view == fenledor_tv_agreement) {
            open(new ZwAgreementDialog(), "ZwAgreementDialog");
        }
    }

    /**
     * Adds the dialog on top with addToBackStack, so back pops it and returns here;
     * ZwUserRegisterDialog relies on these entries when it pops the whole stack after a successful
     * registration.
     */
    private void open(DialogFragment dialog, String tag) {
        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        ft.add(dialog, tag);
        ft.addToBackStack(null);
        // Allowing state loss avoids an exception if this runs after the Activity has saved its
        // state.
        ft.commitAllowingStateLoss();
    }

    private void login(final String account, final String password) {
        // The Activity is captured before the request because getActivity can return null by the
        // time the callback runs if the fragment has been detached.
        final Activity act = getActivity();
        ZWLoadingDialog.showDialogForLoading(act);
        LoginImplAPI.login(account, password, new ZwHttpCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean userBean) {
                // Only code 200 counts as success; any other code passes the server message to
                // loginFailed.
                if (userBean.getCode() == 200) {
                    ZwBaseInfo.gUser = userBean.getData();
                    // Passes the credentials the user typed; only this path passes true as the
                    // last argument, while guest login and registration pass false.
                    ZwLoginControl.getInstance().startFloatViewService(act, account, password, true);
                    // Closes this dialog only after the user and service are set up, using the
                    // state-loss variant because the callback may arrive after the Activity has
                    // saved its state.
                    dismissAllowingStateLoss();
                } else {
                    loginFailed(act, userBean.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {
                loginFailed(act, msg);
            }
        });
    }

    private void quickLogin() {
        final Activity act = getActivity();
        ZWLoadingDialog.showDialogForLoading(act);
        // Guest login needs no input; the account's username and password are taken from the
        // server response.
        LoginImplAPI.quickLogin(act, new ZwHttpCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean userBean) {
                if (userBean.getCode() == 200) {
                    ZwBaseInfo.gUser = userBean.getData();
                    ZwLoginControl.getInstance().startFloatViewService(act, userBean.getData().getUsername(), userBean.getData().getPassword(), false);
                    // Shows ZwQuickLoginDialog before dismissing this one; it is added directly,
                    // not on the back stack.
                    new ZwQuickLoginDialog().showAllowingStateLoss(act.getFragmentManager(), "ZwQuickLoginDialog");
                    dismissAllowingStateLoss();
                } else {
                    loginFailed(act, userBean.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {
                loginFailed(act, msg);
            }
        });
    }

    /**
     * 登录或注册失败：关闭加载框，提示，并通知登录失败
     */
    static void loginFailed(Activity act, String msg) {
        ZWLoadingDialog.cancelDialogForLoading();
        ToastUtil.showShort(act, msg);
        // Every failure path reports code 5 with the server or network message, and the dialog
        // stays open so the user can retry.
        ZwSDK.getInstance().onResult(5, msg);
    }
}
