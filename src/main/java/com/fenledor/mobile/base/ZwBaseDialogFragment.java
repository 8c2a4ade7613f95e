/*
 * Base for SDK dialogs. Subclasses give a layout resource name and wire their views in initView,
 * which onCreateView calls right after inflating, so the views exist before initView runs.
 */
package com.fenledor.mobile.base;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fenledor.mobile.utils.ZwUtils;

/**
 * SDK 弹窗的基类：布局按名字查找，无标题
 */
public abstract class ZwBaseDialogFragment extends DialogFragment {

    public abstract String getLayoutId();

    public abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it comes before the view is inflated and returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        View view = inflater.inflate(ZwUtils.getResId("layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets this run after onSaveInstanceState, where a plain show
        // would throw; the transaction can be lost if the Activity is then recreated.
        ft.commitAllowingStateLoss();
    }
}
