/*
 * Binds a phone number to the current user by a verification code, then decides whether an ID card
 * dialog must follow. The code button requests a "bindphone" code and, on success, starts a
 * 60-second countdown on itself; the bind button sends phone and code. Both closing and a
 * successful bind go through isBindCard. isBindCard opens ZwBindCardDialog when binding is on and
 * the card is not checked yet, and then dismisses this dialog.
 */
package com.fenledor.mobile.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.BaseResponse;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.utils.CodeCountDownUtils;
import com.fenledor.mobile.utils.ZwUtils;

/**
 * 绑定手机
 */
public class ZwBindPhoneDialog extends ZwBaseDialogFragment implements View.OnClickListener {

    private ImageView fenledor_iv_close;
    private EditText fenledor_et_phone;
    private EditText fenledor_et_code;
    private Button fenledor_btn_bindPhone;
    private Button fenledor_btn_getCode;
    private String mPhone;

    @Override
    public String getLayoutId() {
        return "fenledor_dialog_binding_phone";
    }

    @Override
    public void initView(View view) {
        fenledor_iv_close = view.findViewById(ZwUtils.getResId("id", "fenledor_iv_bind_phone_close"));
        fenledor_iv_close.setOnClickListener(this);

        fenledor_et_phone = view.findViewById(ZwUtils.getResId("id", "fenledor_et_bind_phone_name"));
        fenledor_et_code = view.findViewById(ZwUtils.getResId("id", "fenledor_et_bind_phone_code"));

        fenledor_btn_getCode = view.findViewById(ZwUtils.getResId("id", "fenledor_btn_bind_phone_security"));
        fenledor_btn_getCode.setOnClickListener(this);

        fenledor_btn_bindPhone = view.findViewById(ZwUtils.getResId("id", "fenledor_iv_bind_phone"));
        fenledor_btn_bindPhone.setOnClickListener(this);

        // Returning true for back swallows it, so the user must close through the icon, which
        // leads to isBindCard.
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == fenledor_iv_close) {
            isBindCard();
        } else if (view == fenledor_btn_getCode) {

            // The phone is trimmed and kept in mPhone; only emptiness is checked before the
            // request.
            mPhone = fenledor_et_phone.getText().toString().trim();
            if (TextUtils.isEmpty(mPhone)) {
                ToastUtil.showShort(getActivity(), "手机号码不能为空");
                return;
            }
            // The "bindphone" purpose tells the server which kind of code to send; a failed
            // request shows its error.
            LoginImplAPI.getCode(mPhone, "bindphone", new ZwHttpCallback<BaseResponse>() {
                @Override
                public void onFailed(String error) {
                    ToastUtil.showShort(getActivity(), error);
                }

                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    ZWLoadingDialog.cancelDialogForLoading();
                    if (baseResponse.getCode() == 200) {
                        // The countdown is made once and reused: 60 seconds in 1-second steps,
                        // bound to the code button. Later requests restart the same object.
                        if (mCodeCountDown == null) {
                            mCodeCountDown = new CodeCountDownUtils(60 * 1000L, 1000L, fenledor_btn_getCode);
                        }
                        mCodeCountDown.start();
                        ToastUtil.showShort(getActivity(), baseResponse.getMessage());
                    } else {
                        ToastUtil.showShort(getActivity(), baseResponse.getMessage());
                    }
                }
            });
        } else if (view == fenledor_btn_bindPhone) {
            mPhone = fenledor_et_phone.getText().toString().trim();
            String code = fenledor_et_code.getText().toString().trim();
            // Trimmed values are checked, so input of only spaces is refused before any request.
            if (TextUtils.isEmpty(mPhone) || TextUtils.isEmpty(code)) {
                ToastUtil.showShort(getActivity(), "手机号码或者验证码不能为空");
                return;
            }
            bindPhone(mPhone, code);
        }
    }

    /**
     * Created lazily on the first successful code request and kept for the dialog's life.
     */
    protected CodeCountDownUtils mCodeCountDown;

    /**
     * 绑定手机
     *
     * @param phone
     * @param code
     */
    private void bindPhone(String phone, String code) {
        // Shown before the request and cancelled first in both callbacks.
        ZWLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.bindingPhone(ZwBaseInfo.gUser.getUser_id(), phone, code, new ZwHttpCallback<BaseResponse>() {
            @Override
            public void onFailed(String error) {
                ZWLoadingDialog.cancelDialogForLoading();
                ToastUtil.showShort(getActivity(), error);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                ZWLoadingDialog.cancelDialogForLoading();
                if (baseResponse.getCode() == 200) {
                    ToastUtil.showShort(getActivity(), "绑定手机成功");
                    isBindCard();
                    dismiss();
                } else {
                    ToastUtil.showShort(getActivity(), baseResponse.getMessage());
                }
            }
        });
    }

    /**
     * 是否绑定过身份证
     */
    private void isBindCard() {
        // Without a user there is nothing to check, so the dialog just closes.
        if (ZwBaseInfo.gUser == null) {
            dismiss();
            return;
        }
        // Example: open_bind 1 with is_idcard_check 0 shows the card dialog. open_bind 1 with
        // check 1, or open_bind 0, only closes this dialog.
        if (ZwBaseInfo.gUser.getOpen_bind() == 1) {
            if (ZwBaseInfo.gUser.getIs_idcard_check() == 0) {
                ZwBindCardDialog dialog = new ZwBindCardDialog();
                dialog.showAllowingStateLoss(getFragmentManager(), "BindCardDialog");
            }
            dismiss();
        } else {
            dismiss();
        }
    }

}
