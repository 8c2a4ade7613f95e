/*
 * Adds one button to the Activity's decor view, at the start edge and vertically centered, which
 * opens the service screen through ZwPlatform. startFloatView removes any earlier button first. It
 * adds a new one only when ZwSDK's init data has is_ball equal to "1", so at most one button
 * exists at a time.
 */
package com.fenledor.mobile.floatview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.platform.ZwPlatform;

/**
 * 登录后悬浮在游戏上的客服按钮
 */
public class ZwFloatView {
    private static ZwFloatView instance;
    private View mFloatView;

    public static ZwFloatView getInstance() {
        if (instance == null) {
            instance = new ZwFloatView();
        }
        return instance;
    }

    public void startFloatView(final Activity act) {
        // Removing first keeps a single button across repeated calls, and it also clears the old
        // button when the flag is now off.
        onDestroyFloatView();
        // Missing init data, or any is_ball value other than exactly "1" (null included), leaves
        // no button.
        if (ZwSDK.getInstance().getInitData() == null || !"1".equals(ZwSDK.getInstance().getInitData().getData().getIs_ball())) {
            return;
        }
        Button button = new Button(act);
        button.setText("客服");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener keeps the Activity passed to startFloatView for as long as the
                // button exists.
                ZwPlatform.getInstance().service(act);
            }
        });
        // The decor view is a FrameLayout at runtime, so adding to it lays the button over the
        // whole game content without changing the game's own layout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        ((ViewGroup) act.getWindow().getDecorView()).addView(button, lp);
        // Remembered so that onDestroyFloatView can detach it later.
        mFloatView = button;
    }

    public void onDestroyFloatView() {
        if (mFloatView != null) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
            // Forgetting the view after removal makes a second call do nothing.
            mFloatView = null;
        }
    }
}
