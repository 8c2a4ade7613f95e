/*
 * Controls login. sdkLogin checks restricted_login. login then chooses between the auto-login
 * dialog and the full login dialog based on a stored flag. The auto-login dialog either switches
 * to the full dialog or, on timeout, logs in with the saved account and password.
 * startFloatViewService finishes a login, and ZwBaseInfo.gUser must be set before it is called. It
 * saves credentials, starts the float view and reports the login JSON and code 4 or 39. It then
 * runs the anti-addiction checks on gUser in a fixed order, each of which can stop the flow.
 */
package com.fenledor.mobile.platform;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.dialog.ZWLoadingDialog;
import com.fenledor.mobile.dialog.ZwAutoLoginDialog;
import com.fenledor.mobile.dialog.ZwBindCardDialog;
import com.fenledor.mobile.dialog.ZwBindPhoneDialog;
import com.fenledor.mobile.dialog.ZwLoginDialog;
import com.fenledor.mobile.dialog.callback.ZwSwiAccountCallBack;
import com.fenledor.mobile.floatview.ZwFloatView;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.UserBean;
import com.fenledor.mobile.net.entity.UserData;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.utils.HandlerThreadUtils;
import com.fenledor.mobile.utils.JsonUtil;
import com.fenledor.mobile.utils.ZwDialogUtils;
import com.fenledor.mobile.utils.ZwGetAccountUtil;
import com.fenledor.mobile.utils.ZwUtils;

public class ZwLoginControl {
    /**
     * Created lazily on the first getInstance call.
     */
    private static ZwLoginControl instance;

    public static ZwLoginControl getInstance() {
        if (instance == null) {
            instance = new ZwLoginControl();
        }
        return instance;
    }

    public ZwLoginControl() {

    }

    private void login(final Activity act) {
        // Any old float view is removed first; startFloatViewService starts a new one after a
        // successful login.
        ZwFloatView.getInstance().onDestroyFloatView();
        if (isAutoLogin(act)) {
            initAutoLogin(act);
        } else {
            ZwLoginDialog loginDialog = new ZwLoginDialog();
            FragmentManager fragmentManager = act.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(loginDialog, "ZwLoginDialog");
            fragmentTransaction.addToBackStack(null);
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, at the cost of losing it on restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * The dialog gets the saved account name and two callbacks. switchAccount opens the full login
     * dialog, and timeOutLogin logs in with the stored credentials.
     */
    public void initAutoLogin(final Activity act) {
        ZwAutoLoginDialog autoLoginDialog = new ZwAutoLoginDialog(new ZwSwiAccountCallBack() {
            @Override
            public void switchAccount() {
                ZwLoginDialog loginDialog = new ZwLoginDialog();
                FragmentManager fragmentManager = act.getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(loginDialog, "ZwLoginDialog");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();
            }

            @Override
            public void timeOutLogin() {
                // Both values come from stored preferences under fixed keys.
                final String account = ZwUtils.getStringKeyForValue(act, "fenledor_account");
                final String password = ZwUtils.getStringKeyForValue(act, "fenledor_password");
                LoginImplAPI.login(account, password, new ZwHttpCallback<UserBean>() {
                    @Override
                    public void onSuccess(UserBean userBean) {
                        if (userBean.getCode() == 200) {
                            // gUser must be set before startFloatViewService, which reads it
                            // without a null check.
                            ZwBaseInfo.gUser = userBean.getData();
                            startFloatViewService(act, account, password, true);
                        } else {
                            ToastUtil.showShort(act, userBean.getMsg());
                            // A login rejected by the server reports code 5 with the server
                            // message; a transport failure below also reports 5, with the error
                            // text.
                            ZwSDK.getInstance().onResult(5, userBean.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        ToastUtil.showShort(act, error);
                        ZwSDK.getInstance().onResult(5, error);
                    }
                });
            }
        }, ZwUtils.getStringKeyForValue(act, "fenledor_account"));
        FragmentManager fragmentManager = act.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Tagged with the activity's simple class name and, unlike the login dialog, not added to
        // the back stack.
        fragmentTransaction.add(autoLoginDialog, act.getClass().getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    public boolean isAutoLogin(Context act) {
        return ZwUtils.getStringKeyForBoolValue(act, "fenledor_auto_login");
    }

    /**
     * open_bind picks the required steps: 1 asks for the phone first and the ID card once the
     * phone is bound, 2 asks for the phone only, and 3 for the ID card only. Any other value does
     * nothing. Example: open_bind 1, is_bind_phone 1, is_idcard_check 0 shows the card dialog.
     */
    public void isBinding(final Activity act, UserData userData) {
        if (userData.getOpen_bind() == 1) {
            if (userData.getIs_bind_phone() == 0) {
                new ZwBindPhoneDialog().showAllowingStateLoss(act.getFragmentManager(), "BindCardDialog");
            } else {
                if (userData.getIs_idcard_check() == 0) {
                    new ZwBindCardDialog().showAllowingStateLoss(act.getFragmentManager(), "BindCardDialog");
                }
            }
        } else if (userData.getOpen_bind() == 2) {
            if (userData.getIs_bind_phone() == 0) {
                new ZwBindPhoneDialog().showAllowingStateLoss(act.getFragmentManager(), "BindCardDialog");
            }
        } else if (userData.getOpen_bind() == 3) {
            if (userData.getIs_idcard_check() == 0) {
                new ZwBindCardDialog().showAllowingStateLoss(act.getFragmentManager(), "BindCardDialog");
            }
        }
    }

    public void sdkLogin(Activity ctx) {
        // While restricted_login is true, no dialog appears and only a log line is written.
        if (!ZwBaseInfo.restricted_login) {
            login(ctx);
        } else {
            Log.e("sdkcore", "no login");
        }
    }

    /**
     * Shows the account name followed by a fixed greeting string.
     */
    public void show(Context act, String userName) {
        ToastUtil.showShort(act, userName + ",欢迎进入游戏");
    }

    public void startFloatViewService(final Activity act, final String account, String pwd, boolean isLogin) {
        ZWLoadingDialog.cancelDialogForLoading();
        // Credentials are saved only when both are non-empty.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            ZwGetAccountUtil.saveLoginInfo(act, account, pwd);
        }
        ZwFloatView.getInstance().startFloatView(act);
        // The login JSON is sent through onLoginResult before the numeric result code.
        String json = JsonUtil.getThirdLoginParam(
                ZwBaseInfo.gUser.getUser_id(),
                ZwBaseInfo.gUser.getUsername(),
                ZwBaseInfo.gUser.getAccess_token(),
                ZwBaseInfo.gUser.getSdk_token());
        ZwSDK.getInstance().onLoginResult(json);
        show(act, account);
        // isLogin true reports 4 (login); false reports 39 (register). Both carry the user id.
        if (isLogin) {
            Log.e("sdkcore", "sdkcore login");
            ZwSDK.getInstance().onResult(4, ZwBaseInfo.gUser.getUser_id());
        } else {
            Log.e("sdkcore", "sdkcore register");
            ZwSDK.getInstance().onResult(39, ZwBaseInfo.gUser.getUser_id());
        }


        // Example: count_open 1, remained_ts 0 and age 0 set force_bind to 3 and show the login
        // dialog with the server message. The early return skips binding prompts and the timer.
        if (ZwBaseInfo.gUser.getCount_open() == 1 && ZwBaseInfo.gUser.getRemained_ts() == 0 && ZwBaseInfo.gUser.getAge() == 0) {
            ZwBaseInfo.gUser.setForce_bind(3);
            ZwDialogUtils.loginDialog(act, ZwBaseInfo.gUser.getMsg());
            return;
        }

        // An age of 1 to 17 with no remaining time, under count or night mode, shows the server
        // message and stops here.
        if ((ZwBaseInfo.gUser.getCount_open() == 1 || ZwBaseInfo.gUser.getNight_open_sign_out() == 1) && ZwBaseInfo.gUser.getRemained_ts() == 0 && ZwBaseInfo.gUser.getAge() > 0 && ZwBaseInfo.gUser.getAge() < 18) {
            ZwDialogUtils.showDialog(act, ZwBaseInfo.gUser.getMsg());
            return;
        }

        // Binding prompts appear only while remaining time is non-zero.
        if (ZwBaseInfo.gUser.getRemained_ts() != 0) {
            isBinding(act, ZwBaseInfo.gUser);
        }

        // An age of 0 can reach here when remained_ts is non-zero, so a timer starts for age 0 as
        // well. sdkLogout stops it through removeCallbacks.
        if ((ZwBaseInfo.gUser.getCount_open() == 1 || ZwBaseInfo.gUser.getNight_open_sign_out() == 1) && ZwBaseInfo.gUser.getAge() < 18) {
            HandlerThreadUtils.getInstance().startThread(act, ZwBaseInfo.gUser.getCheck_ts());
        }
    }
}
