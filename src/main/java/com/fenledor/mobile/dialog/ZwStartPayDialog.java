/*
 * Lists the payment channels of the current order from ZwControlCenter and shows the product
 * description and price from the pay params. Tapping a channel builds a web payment URL from the
 * channel's pay type, the order id, and the game package and partner id in ZwBaseInfo. That URL
 * then opens ZwWebPayActivity for a result. When that activity returns, the order is checked with
 * the pay API and the dialog closes. The SDK gets 10 on code 200 and 11 otherwise. The back key is
 * blocked, and the close button reports 11 before dismissing.
 */
package com.fenledor.mobile.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.activity.ZwWebPayActivity;
import com.fenledor.mobile.adapter.PayAdapter;
import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.PayImplApi;
import com.fenledor.mobile.net.bean.CheckOrderBean;
import com.fenledor.mobile.net.entity.ZwOrder;
import com.fenledor.mobile.platform.ZwControlCenter;
import com.fenledor.mobile.utils.ZwUtils;

public class ZwStartPayDialog extends ZwBaseDialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private TextView desc, price;
    private ImageView close;
    /**
     * Assigned in initView from ZwControlCenter; checkOrder and the item click path both rely on
     * it being set.
     */
    private ZwOrder mZwOrder;
    private ListView mListView;
    private PayAdapter adapter;

    /**
     * Code 200 reports 10 with the channel value from the reply's data. A non-200 reply reports 11
     * with the server message, and a failed request reports 11 with the error text.
     */
    private void checkOrder() {
        PayImplApi.checkOrder(mZwOrder.getOrderid(), new ZwHttpCallback<CheckOrderBean>() {
            @Override
            public void onFailed(String code) {
                ZwSDK.getInstance().onResult(11, code);
            }

            @Override
            public void onSuccess(CheckOrderBean checkOrderBean) {
                if (checkOrderBean.getCode() == 200)
                    ZwSDK.getInstance().onResult(10, checkOrderBean.getData().getChannel());
                else
                    ZwSDK.getInstance().onResult(11, checkOrderBean.getMessage());
            }
        });
    }

    @Override
    public String getLayoutId() {
        return "fenledor_dialog_pay";
    }

    @Override
    public void initView(View view) {
        // Pay params and the order must already be stored in ZwControlCenter before this dialog is
        // shown, because both are used without null checks.
        ZwPayParams par = ZwControlCenter.getInstance().getPayParams();

        mListView = view.findViewById(ZwUtils.getResId("id", "fenledor_lv_pay"));
        desc = view.findViewById(ZwUtils.getResId("id", "fenledor_tv_desc"));
        price = view.findViewById(ZwUtils.getResId("id", "fenledor_tv_price"));
        close = view.findViewById(ZwUtils.getResId("id", "fenledor_iv_pay_close"));

        desc.setText("购买" + par.getProductDesc());
        // With a price of 6 this line reads "充值金额: 6元". The price is inserted exactly as getPrice
        // returns it.
        price.setText("充值金额: " + par.getPrice() + "元");

        mZwOrder = ZwControlCenter.getInstance().getOrder();
        // The adapter gets the order's channel list, and onItemClick indexes that same list by
        // position, so rows and channels line up.
        adapter = new PayAdapter(getActivity(), mZwOrder.getPay_channel());
        mListView.setAdapter(adapter);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back key, which leaves the close button or a returned payment page
                // as the only ways out.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        close.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither the request code nor the result code is checked, so any activity result
        // delivered to this fragment triggers the order check and then the dismissal.
        super.onActivityResult(requestCode, resultCode, data);
        checkOrder();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == close) {
            // Closing reports 11, the same code used for a failed order check.
            ZwSDK.getInstance().onResult(11, "pay close");
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        intent(mZwOrder.getPay_channel().get(position).getPaytype());
    }

    private void intent(String payType) {
        // Values are concatenated without URL encoding, so none may contain & or =. Example: pay
        // type a and order id 7 give payment_type=a&order_id=7&game_pkg=...&partner_id=....
        String s = "https://sdk.paygate.example/v1/pay/Wap?" + "payment_type=" + payType + "&order_id=" + mZwOrder.getOrderid() + "&game_pkg=" + ZwBaseInfo.gGame_pkg + "&partner_id=" + ZwBaseInfo.gPartner_id;
        Intent intent = new Intent(getActivity(), ZwWebPayActivity.class);
        intent.putExtra("pay_url", s);
        intent.putExtra("pay_type", payType);
        // The result comes back to this fragment's onActivityResult, which is what runs checkOrder
        // after the payment page closes.
        startActivityForResult(intent, 123);
    }
}
