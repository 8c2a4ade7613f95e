/*
 * Shows the user agreement in a WebView inside a dialog fragment and closes when the back text is
 * tapped. The page address is built from the subject in the SDK's init data, so that data must be
 * available before the dialog is shown.
 */
package com.fenledor.mobile.dialog;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.utils.ZwUtils;

/**
 * 用户协议
 */
public class ZwAgreementDialog extends ZwBaseDialogFragment implements View.OnClickListener {

    private TextView fenledor_tv_back;
    private WebView fenledor_wv_agreement;

    @Override
    public String getLayoutId() {
        return "fenledor_dialog_agreement";
    }

    @Override
    public void initView(View view) {

        fenledor_tv_back = view.findViewById(ZwUtils.getResId("id", "fenledor_agreement_back"));
        fenledor_tv_back.setOnClickListener(this);

        fenledor_wv_agreement = view.findViewById(ZwUtils.getResId("id", "fenledor_wv_agreement"));
        // JavaScript, windows opened by script and DOM storage are turned on so the agreement page
        // can run its scripts.
        fenledor_wv_agreement.getSettings().setJavaScriptEnabled(true);
        fenledor_wv_agreement.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        fenledor_wv_agreement.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        fenledor_wv_agreement.getSettings().setDomStorageEnabled(true);

        fenledor_wv_agreement.loadUrl("https://sdk.agreement-host.example/v1/game/agreement?" + ZwSDK.getInstance().getInitData().getData().getSubject() + ".html");
    }

    @Override
    public void onClick(View view) {
        if (view == fenledor_tv_back) {
            dismiss();
        }
    }
}
