/*
 * Registers an account by phone number. The user first requests a verification code and then
 * submits phone, code and password to the login API, with "regphone" as the purpose string. A code
 * request answered with 200 starts a one-minute countdown on the get-code button. A successful
 * registration stores the returned user in ZwBaseInfo.gUser, starts the floating view service with
 * the phone and password, dismisses this dialog and empties the fragment back stack. Failures are
 * reported to the SDK through onResult. A separate control opens the username registration dialog
 * on top.
 */
package com.fenledor.mobile.dialog;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.BaseResponse;
import com.fenledor.mobile.net.entity.UserBean;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.platform.ZwLoginControl;
import com.fenledor.mobile.utils.CodeCountDownUtils;
import com.fenledor.mobile.utils.ZwUtils;

public class ZwPhoneRegisterDialog extends ZwBaseDialogFragment implements View.OnClickListener {

    private TextView fenledor_tv_back;
    private Button fenledor_btn_getCode;
    private EditText fenledor_et_phoneNumber;
    private EditText fenledor_et_code;
    private ImageView fenledor_iv_determine;
    private EditText fenledor_et_password;
    private CheckBox fenledor_cb_checkBox;
    private ImageView fenledor_iv_register;

    /**
     * Set from the phone field on both the register click and the get-code click. getCode reads
     * this field instead of taking a parameter, so the field must be assigned before getCode runs.
     */
    private String mPhone;
    private String mPassword;
    /**
     * Created on the first successful code request and then kept, so later requests call start on
     * the same instance instead of creating more timers.
     */
    protected CodeCountDownUtils mCodeCountDown;

    @Override
    public String getLayoutId() {
        return "fenledor_dialog_phone_register";
    }

    @Override
    public void initView(View view) {

        fenledor_tv_back = view.findViewById(ZwUtils.getResId("id", "fenledor_phone_register_back"));
        fenledor_tv_back.setOnClickListener(this);

        fenledor_et_phoneNumber = view.findViewById(ZwUtils.getResId("id", "fenledor_et_phone_name"));
        fenledor_et_code = view.findViewById(ZwUtils.getResId("id", "fenledor_et_phone_code"));
        fenledor_et_password = view.findViewById(ZwUtils.getResId("id", "fenledor_et_phone_password"));

        fenledor_btn_getCode = view.findViewById(ZwUtils.getResId("id", "fenledor_btn_security"));
        fenledor_btn_getCode.setOnClickListener(this);

        fenledor_iv_determine = view.findViewById(ZwUtils.getResId("id", "fenledor_iv_phone_register"));
        fenledor_iv_determine.setOnClickListener(this);

        fenledor_iv_register = view.findViewById(ZwUtils.getResId("id", "fenledor_iv_zw_register"));
        fenledor_iv_register.setOnClickListener(this);

        fenledor_cb_checkBox = view.findViewById(ZwUtils.getResId("id", "fenledor_cb_password"));
        // Switches only the password field: checked shows the characters, unchecked masks them.
        fenledor_cb_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    fenledor_et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    fenledor_et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == fenledor_tv_back) {
            // dismissAllowingStateLoss keeps the back control from throwing if the activity has
            // already saved its instance state.
            dismissAllowingStateLoss();
        } else if (view == fenledor_iv_register) {
            // The username registration dialog is added with addToBackStack, so it sits above this
            // one, which stays open underneath. A back press or a back-stack pop removes it.
            ZwUserRegisterDialog userRegisterDialog = new ZwUserRegisterDialog();
            FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
            ft.add(userRegisterDialog, "ZwUserRegisterDialog");
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        } else if (view == fenledor_iv_determine) {
            // Fields are checked in the order phone, code, password. Only the first empty one is
            // reported, so each tap shows at most one toast.
            mPhone = fenledor_et_phoneNumber.getText().toString().trim();
            String phoneyzm = fenledor_et_code.getText().toString().trim();
            mPassword = fenledor_et_password.getText().toString().trim();
            if (TextUtils.isEmpty(mPhone)) {
                ToastUtil.showShort(getActivity(), "手机号码不能为空");
                return;
            }
            if (TextUtils.isEmpty(phoneyzm)) {
                ToastUtil.showShort(getActivity(), "验证码不能为空");
                return;
            }
            if (TextUtils.isEmpty(mPassword)) {
                ToastUtil.showShort(getActivity(), "密码不能为空");
                return;
            }
            register(mPhone, phoneyzm, mPassword);
        } else if (view == fenledor_btn_getCode) {
            // Requesting a code needs only the phone number; the code and password fields are not
            // read here.
            mPhone = fenledor_et_phoneNumber.getText().toString().trim();
            if (TextUtils.isEmpty(mPhone)) {
                ToastUtil.showShort(getActivity(), "手机号码不能为空");
                return;
            }
            getCode();

        }
    }

    private void register(final String phonenum, String phoneyzm, final String password) {
        ZWLoadingDialog.showDialogForLoading(getActivity());
        // The same "regphone" purpose is passed to getCode and to phoneRegister, so registration
        // is sent with the purpose the code was requested under.
        LoginImplAPI.phoneRegister(phonenum, phoneyzm, "regphone", password, new ZwHttpCallback<UserBean>() {
            @Override
            public void onFailed(String code) {
                ZWLoadingDialog.cancelDialogForLoading();
                // A failed request cancels the loading dialog and reports result 5 with the error
                // text to the SDK; no toast is shown on this path.
                ZwSDK.getInstance().onResult(5, code);
            }

            @Override
            public void onSuccess(UserBean loginBean) {
                // On code 200 the returned user is stored globally before the floating view
                // service starts. That service receives the phone number as the account name and
                // the plain password.
                if (loginBean.getCode() == 200) {
                    ZwBaseInfo.gUser = loginBean.getData();
                    ZwLoginControl.getInstance().startFloatViewService(getActivity(), phonenum, password, false);
                    // This dialog is dismissed first. The back stack is then emptied, so dialogs
                    // added through back-stack transactions, such as the username registration
                    // one, are removed as well.
                    dismiss();
                    popBackStack();
                } else {
                    // A non-200 reply cancels loading, shows the server message and reports two
                    // results to the SDK: 5 with that message, then 40 with a fixed "register
                    // failed" text.
                    ZWLoadingDialog.cancelDialogForLoading();
                    ToastUtil.showShort(getActivity(), loginBean.getMsg());
                    ZwSDK.getInstance().onResult(5, loginBean.getMsg());
                    ZwSDK.getInstance().onResult(40, "register failed");
                }
            }
        });
    }

    private void getCode() {
        ZWLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.getCode(mPhone, "regphone", new ZwHttpCallback<BaseResponse>() {
            @Override
            public void onFailed(String code) {
                ZWLoadingDialog.cancelDialogForLoading();
                ToastUtil.showShort(getActivity(), code);
            }

            @Override
            public void onSuccess(BaseResponse codeBean) {
                ZWLoadingDialog.cancelDialogForLoading();
                if (codeBean.getCode() == 200) {
                    // 1000 * 60 gives 60000 ms in total with a 1000 ms tick, which makes a
                    // one-minute countdown shown on the get-code button.
                    if (mCodeCountDown == null)
                        mCodeCountDown = new CodeCountDownUtils(1000 * 60, 1000, fenledor_btn_getCode);
                    mCodeCountDown.start();
                    ToastUtil.showShort(getActivity(), codeBean.getMessage());
                } else {
                    ToastUtil.showShort(getActivity(), codeBean.getMessage());
                }
            }
        });
    }

    //清空顶层布局
    private void popBackStack() {
        // The number of entries is taken before the loop because each queued pop runs later. An
        // empty back stack means no pops.
        FragmentManager manager = getActivity().getFragmentManager();
        int entryCount = manager.getBackStackEntryCount();
        for (int i = 0; i < entryCount; i++) {
            manager.popBackStack();
        }
    }
}
