/*
 * Builds its layout in code, with a back button above a WebView that fills the remaining space. It
 * then loads the URL found in the launching Intent under the key that getUrlKey returns, which is
 * the only thing subclasses change.
 */
package com.fenledor.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 显示 intent 中 url 的网页，可返回
 */
public class ZwCommonWebActivity extends Activity {
    protected WebView mWebView;

    /**
     * Intent extra key for the page URL; ZwWebPayActivity overrides it.
     */
    protected String getUrlKey() {
        return "url";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen button finishes the Activity at once, unlike the system back key,
                // which first steps back through the page history.
                finish();
            }
        });
        root.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 makes the WebView take all vertical space left under the button.
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        mWebView.loadUrl(getIntent().getStringExtra(getUrlKey()));
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and closes the Activity only from the first page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
