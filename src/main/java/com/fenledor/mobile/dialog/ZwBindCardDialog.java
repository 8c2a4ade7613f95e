/*
 * Asks for a real name and ID card number and sends them to the server to bind to the current
 * user. The back key cannot close the dialog, and the close icon is hidden when the user's
 * force_bind is 1 or 3. A successful bind clears the global restricted_login flag, removes
 * HandlerThreadUtils callbacks and stores the new age. For a minor while a count or night limit is
 * on, it restarts that thread with the server's messages. ZwBaseInfo.gUser must be set before
 * initView runs.
 */
package com.fenledor.mobile.dialog;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.CardBean;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.utils.HandlerThreadUtils;
import com.fenledor.mobile.utils.ZwUtils;

public class ZwBindCardDialog extends ZwBaseDialogFragment implements View.OnClickListener {

    private ImageView fenledor_iv_card_close;
    private EditText fenledor_et_card_name;
    private EditText fenledor_et_card_number;
    private Button fenledor_btn_binding_card;

    @Override
    public String getLayoutId() {
        return "fenledor_dialog_binding_card";
    }

    @Override
    public void initView(View view) {

        fenledor_iv_card_close = view.findViewById(ZwUtils.getResId("id", "fenledor_iv_card_close"));
        if (ZwBaseInfo.gUser.getForce_bind() == 3 || ZwBaseInfo.gUser.getForce_bind() == 1) {
            fenledor_iv_card_close.setVisibility(View.GONE);
        }
        fenledor_iv_card_close.setOnClickListener(this);

        fenledor_et_card_name = view.findViewById(ZwUtils.getResId("id", "fenledor_et_card_name"));
        fenledor_et_card_number = view.findViewById(ZwUtils.getResId("id", "fenledor_et_card_number"));

        fenledor_btn_binding_card = view.findViewById(ZwUtils.getResId("id", "fenledor_iv_bind_card"));
        fenledor_btn_binding_card.setOnClickListener(this);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes every back key event, so back never closes the dialog; other keys pass
                // through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == fenledor_iv_card_close) {
            // When login was restricted, closing reopens the login dialog. The transaction allows
            // state loss, so it still commits after the activity has saved its state.
            if (ZwBaseInfo.restricted_login) {
                ZwLoginDialog dialog = new ZwLoginDialog();
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(dialog, "ZwLoginDialog");
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
            dismiss();
        } else if (view == fenledor_btn_binding_card) {
            String cardName = fenledor_et_card_name.getText().toString().trim();
            String cardNumber = fenledor_et_card_number.getText().toString().trim();
            // Both fields are trimmed first, so input made only of spaces counts as empty.
            if (TextUtils.isEmpty(cardName) || TextUtils.isEmpty(cardNumber)) {
                ToastUtil.showShort(getActivity(), "姓名或者身份证号码不能为空");
                return;
            }
            bindCard(cardName, cardNumber);
        }
    }

    /**
     * 绑定身份证
     *
     * @param card_name
     * @param id_card
     */
    private void bindCard(String card_name, String id_card) {
        // The loading dialog is cancelled first in both callbacks, so it does not outlive the
        // request.
        ZWLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.bindingCard(ZwBaseInfo.gUser.getUser_id(), card_name, id_card, new ZwHttpCallback<CardBean>() {
            @Override
            public void onFailed(String error) {
                ZWLoadingDialog.cancelDialogForLoading();
                ToastUtil.showShort(getActivity(), error);
            }

            @Override
            public void onSuccess(CardBean cardBean) {
                ZWLoadingDialog.cancelDialogForLoading();
                if (cardBean.getCode() == 200) {
                    // The flag change is posted to the main thread, while the lines after it run
                    // at once in this callback.
                    ZwSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ZwBaseInfo.restricted_login = false;
                        }
                    });
                    HandlerThreadUtils.getInstance().removeCallbacks();
                    ZwBaseInfo.gUser.setAge(cardBean.getData().getAge());
                    ToastUtil.showShort(getActivity(), "绑定身份证成功");
                    // Example: count_open 1 with age 16 restarts the thread with check_ts. Age 18,
                    // or both flags at 0, leaves it stopped.
                    if (cardBean.getData().getCount_open() == 1 || cardBean.getData().getNight_open_sign_out() == 1) {
                        if (cardBean.getData().getAge() < 18) {
                            ZwBaseInfo.gUser.setMsg(cardBean.getData().getMsg());
                            ZwBaseInfo.gUser.setSign_out_msg(cardBean.getData().getSign_out_msg());
                            HandlerThreadUtils.getInstance().startThread(getActivity(), ZwBaseInfo.gUser.getCheck_ts());
                        }
                    }
                    dismiss();
                } else {
                    // On a non-200 code the server message is shown and the dialog stays open for
                    // another try.
                    ToastUtil.showShort(getActivity(), cardBean.getMessage());
                }
            }
        });
    }
}
