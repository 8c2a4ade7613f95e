/*
 * Lets a user change an account password from four fields: account, current password, new password
 * and confirmation. Nothing is sent if any field is blank; otherwise all four go to the login API
 * while the loading dialog is shown. Three checkboxes each switch one password field between plain
 * and masked text. On server code 200 the account name and new password are saved locally, a new
 * login dialog is shown, and the activity's fragment back stack is emptied. Any other code, or a
 * failed request, only shows a toast.
 */
package com.fenledor.mobile.dialog;

import android.app.FragmentManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.BaseResponse;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.utils.ZwGetAccountUtil;
import com.fenledor.mobile.utils.ZwUtils;

/**
 * The class is its own click listener and checked-change listener, so each handler tells widgets
 * apart by comparing the view reference against the fields set in initView.
 */
public class ZwModifyPasswordDialog extends ZwBaseDialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView fenledor_tv_back;
    private EditText fenledor_et_account;
    private EditText fenledor_et_password;
    private EditText fenledor_et_NPassword;
    private EditText fenledor_et_CPassword;
    private ImageView fenledor_iv_modify_confirm;
    private CheckBox mPasswordCheckBox, mNewPasswordCheckBox, mConfirmPasswordCheckBox;

    @Override
    public String getLayoutId() {
        // This is a layout resource name, not a numeric id, which matches how initView looks up
        // every view by name through ZwUtils.getResId.
        return "fenledor_dialog_modify_password";
    }

    @Override
    public void initView(View view) {
        // Ids are resolved from string names at run time, so each name here must match the layout
        // resource exactly.
        fenledor_tv_back = view.findViewById(ZwUtils.getResId("id", "fenledor_modify_back"));
        fenledor_tv_back.setOnClickListener(this);
        fenledor_et_account = view.findViewById(ZwUtils.getResId("id", "fenledor_modify_name"));
        fenledor_et_password = view.findViewById(ZwUtils.getResId("id", "fenledor_modify_password"));
        fenledor_et_NPassword = view.findViewById(ZwUtils.getResId("id", "fenledor_modify_npassword"));
        fenledor_et_CPassword = view.findViewById(ZwUtils.getResId("id", "fenledor_modify_cpassword"));

        fenledor_iv_modify_confirm = view.findViewById(ZwUtils.getResId("id", "fenledor_iv_modify_confirm"));
        fenledor_iv_modify_confirm.setOnClickListener(this);

        mPasswordCheckBox = view.findViewById(ZwUtils.getResId("id", "fenledor_cb_modify_password"));
        mPasswordCheckBox.setOnCheckedChangeListener(this);
        mNewPasswordCheckBox = view.findViewById(ZwUtils.getResId("id", "zongwancb_modify_password2"));
        mNewPasswordCheckBox.setOnCheckedChangeListener(this);
        mConfirmPasswordCheckBox = view.findViewById(ZwUtils.getResId("id", "fenledor_cb_modify_password3"));
        mConfirmPasswordCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the matching field as plain text through HideReturnsTransformationMethod;
        // unchecked masks it again with PasswordTransformationMethod. The unbraced if/else chain
        // depends on each else binding to the nearest if, so adding a statement to any branch
        // requires braces.
        if (buttonView == mPasswordCheckBox)
            if (isChecked)
                fenledor_et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            else
                fenledor_et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        else if (buttonView == mNewPasswordCheckBox)
            if (isChecked)
                fenledor_et_NPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            else
                fenledor_et_NPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        else if (buttonView == mConfirmPasswordCheckBox)
            if (isChecked)
                fenledor_et_CPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            else
                fenledor_et_CPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        // The back control closes this dialog without sending anything.
        if (view == fenledor_tv_back) {
            dismiss();
        } else if (view == fenledor_iv_modify_confirm) {
            // Every input is trimmed, so a value made only of spaces counts as empty, and leading
            // or trailing spaces are never sent as part of a password.
            final String name = fenledor_et_account.getText().toString().trim();
            final String passWord = fenledor_et_password.getText().toString().trim();
            final String nPassWord = fenledor_et_NPassword.getText().toString().trim();
            final String cPassWord = fenledor_et_CPassword.getText().toString().trim();

            // Only emptiness is checked here. The new and confirmation values are not compared in
            // this method; both are passed on to the API as entered.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(passWord) || TextUtils.isEmpty(nPassWord) || TextUtils.isEmpty(cPassWord)) {
                ToastUtil.showShort(getActivity(), "账号或密码不能为空");
                return;
            }
            modifyPassword(name, passWord, nPassWord, cPassWord);
        }

    }

    /**
     * The shared loading dialog is shown before the request, and each callback path cancels it
     * before doing anything else, so the indicator does not stay up after a reply.
     */
    private void modifyPassword(final String name, String password, final String newPassword, String confirmPassword) {
        ZWLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.modifyPassword(name, password, newPassword, confirmPassword, new ZwHttpCallback<BaseResponse>() {
            @Override
            public void onFailed(String code) {
                ZWLoadingDialog.cancelDialogForLoading();
                ToastUtil.showShort(getActivity(), code);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                ZWLoadingDialog.cancelDialogForLoading();
                // Only code 200 counts as success. Any other code shows the server's message and
                // leaves this dialog open so the user can try again.
                if (baseResponse.getCode() == 200) {
                    // The new password is stored, not the old one, so credentials read back later
                    // match the changed account.
                    ZwGetAccountUtil.saveLoginInfo(getActivity(), name, newPassword);
                    // DialogFragment.show commits its transaction without adding it to the back
                    // stack, so this login dialog is not among the entries popped just after.
                    ZwLoginDialog zwLoginDialog = new ZwLoginDialog();
                    zwLoginDialog.show(getActivity().getFragmentManager(), "ZwLoginDialog");
                    ToastUtil.showShort(getActivity(), baseResponse.getMessage());
                    popBackStack();
                } else {
                    ToastUtil.showShort(getActivity(), baseResponse.getMessage());
                }
            }
        });
    }

    //清空顶层布局
    private void popBackStack() {
        // The entry count is read once and that many pops are queued. popBackStack is
        // asynchronous, so the count has to be taken before any pop runs. With zero entries the
        // loop does nothing.
        FragmentManager manager = getActivity().getFragmentManager();
        int entryCount = manager.getBackStackEntryCount();
        for (int i = 0; i < entryCount; i++) {
            manager.popBackStack();
        }
    }

}
