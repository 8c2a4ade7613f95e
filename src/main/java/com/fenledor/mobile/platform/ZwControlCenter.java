/*
 * Runs the payment and session side of the SDK. Both pay entry points store the parameters, show a
 * loading dialog and ask the server for an order. On code 200 the order is kept, and the game then
 * goes either to FenledorPay or to the pay dialog. The stored params, order and extra data are
 * shared state that other code reads back through the getters. Logout clears the user token, the
 * float view, the auto-login flag and pending handler callbacks. Outcomes reach the game as
 * ZwSDK.onResult codes: 41 for an order, 11 for an order failure, 8 for logout, 36 for exit and 42
 * for extra data.
 */
package com.fenledor.mobile.platform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.game.sdk.plugin.FenledorPay;
import com.fenledor.mobile.base.ZwAppInfo;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.dialog.ZWLoadingDialog;
import com.fenledor.mobile.dialog.ZwBindCardDialog;
import com.fenledor.mobile.dialog.ZwStartPayDialog;
import com.fenledor.mobile.floatview.ZwFloatView;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.api.PayImplApi;
import com.fenledor.mobile.net.entity.BaseResponse;
import com.fenledor.mobile.net.entity.ZwOrder;
import com.fenledor.mobile.net.entity.ZwOrderBean;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.utils.HandlerThreadUtils;
import com.fenledor.mobile.utils.ZwUtils;

public class ZwControlCenter {
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static ZwControlCenter instance;
    /**
     * Set by sdkPay or sdkAuthPay before the request is sent, so it holds the latest params even
     * when the order request fails.
     */
    private ZwPayParams payParams;
    /**
     * Replaced only on a code 200 response; any other outcome keeps the previous order.
     */
    private ZwOrder order;
    /**
     * Stored before the upload starts, whatever the server then answers.
     */
    private ZwUserExtraData extraData;

    public static ZwControlCenter getInstance() {
        if (instance == null) {
            instance = new ZwControlCenter();
        }
        return instance;
    }

    public ZwControlCenter() {
    }

    /**
     * Both success paths call this only after order and payParams have been stored.
     */
    public void showPayDialog(final Activity act) {
        new ZwStartPayDialog().show(act.getFragmentManager(), "ZwStartPayDialog");
    }

    public ZwOrder getOrder() {
        return order;
    }

    public ZwPayParams getPayParams() {
        return payParams;
    }

    public ZwUserExtraData getUserExtraData() {
        return extraData;
    }

    /**
     * Copies the app info into static ZwBaseInfo globals; ZwPlatform.service reads game id,
     * package and partner id from these, so this must run first.
     */
    public void initAppInfo(ZwAppInfo appInfo) {
        ZwBaseInfo.gContext = appInfo.getCtx();
        ZwBaseInfo.gGame_id = appInfo.getGame_id();
        ZwBaseInfo.gGame_pkg = appInfo.getGame_pkg();
        ZwBaseInfo.gPartner_id = appInfo.getPartner_id();
        ZwBaseInfo.gAd_mark = appInfo.getAd_mark();
    }

    /**
     * Reads a stored boolean preference; the flag is read here but never written in these files.
     */
    public boolean isActive(Context context) {
        return ZwUtils.getStringKeyForBoolValue(context, "fenledor_activate");
    }

    public void queryAntiAddiction(Activity act) {

    }

    /**
     * The loading dialog is cancelled in both callbacks. On success the server's payType picks the
     * route: 1 goes to FenledorPay, and any other value shows the pay dialog.
     */
    public void sdkAuthPay(final Activity act, final ZwPayParams params) {
        this.payParams = params;
        ZWLoadingDialog.showDialogForLoading(act);
        PayImplApi.getAuthOrder(act, params, new ZwHttpCallback<ZwOrderBean>() {
            @Override
            public void onSuccess(ZwOrderBean zwOrderBean) {
                ZWLoadingDialog.cancelDialogForLoading();
                // 200 is success. 400 shows the server message plus the bind-card dialog and then
                // reports 11. Any other code shows the message and reports 11.
                if (zwOrderBean.getCode() == 200) {
                    order = zwOrderBean.data;
                    // params is the same object stored in payParams, so these setters also update
                    // the stored params. This path also copies the extension, which FenledorPay
                    // receives inside params.
                    params.setOrderID(zwOrderBean.data.getOrderid());
                    params.setExtension(zwOrderBean.data.getExt());
                    ZwSDK.getInstance().onResult(41, "get auth order success");
                    if (zwOrderBean.data.getPayType() == 1) {
                        FenledorPay.getInstance().pay(params);
                    } else {
                        showPayDialog(act);
                    }
                } else if (zwOrderBean.getCode() == 400) {
                    ToastUtil.showLong(act, zwOrderBean.getMessage());
                    new ZwBindCardDialog().show(act.getFragmentManager(), "cardDialog");
                    ZwSDK.getInstance().onResult(11, "get oder fail");
                } else {
                    ToastUtil.showLong(act, zwOrderBean.getMessage());
                    ZwSDK.getInstance().onResult(11, "get oder fail");
                }
            }

            @Override
            public void onFailed(String error) {
                // A transport failure only hides the loader and shows the error; this branch sends
                // no onResult code.
                ZWLoadingDialog.cancelDialogForLoading();
                ToastUtil.showShort(act, error);
            }
        });
    }

    public void sdkExit(Activity act) {
        // Only reports code 36; no state is cleared here.
        ZwSDK.getInstance().onResult(36, "exit success");
    }

    public void sdkLogout(Activity act) {
        // The token is cleared first, then the float view is removed. The auto-login preference is
        // set to false, so ZwLoginControl.login shows the full login dialog next time instead of
        // the auto-login dialog.
        setUserInfoNull();
        ZwFloatView.getInstance().onDestroyFloatView();
        ZwUtils.setSharePreferences(act, "fenledor_auto_login", false);
        ZwSDK.getInstance().onResult(8, "logout success");
        // Removes callbacks on the shared HandlerThreadUtils, the one
        // ZwLoginControl.startFloatViewService starts with startThread after login.
        HandlerThreadUtils.getInstance().removeCallbacks();
    }

    /**
     * Unlike sdkAuthPay, a 200 response always opens the pay dialog and copies only the order id
     * into params.
     */
    public void sdkPay(final Activity act, final ZwPayParams params) {
        this.payParams = params;
        ZWLoadingDialog.showDialogForLoading(act);
        PayImplApi.getOrder(act, params, new ZwHttpCallback<ZwOrderBean>() {
            @Override
            public void onSuccess(ZwOrderBean response) {
                ZWLoadingDialog.cancelDialogForLoading();
                if (response.getCode() == 200) {
                    order = response.data;
                    params.setOrderID(response.data.getOrderid());
                    ZwSDK.getInstance().onResult(41, "get order success");
                    showPayDialog(act);
                } else if (response.getCode() == 400) {
                    ToastUtil.showLong(act, response.getMessage());
                    new ZwBindCardDialog().show(act.getFragmentManager(), "cardDialog");
                    ZwSDK.getInstance().onResult(11, "get oder fail");
                } else {
                    ZwSDK.getInstance().onResult(11, "get oder fail");
                    ToastUtil.showLong(act, response.getMessage());
                }
            }

            @Override
            public void onFailed(String error) {
                ZWLoadingDialog.cancelDialogForLoading();
                ToastUtil.showShort(act, error);
            }
        });
    }

    /**
     * Maps the ZwPlatform constants to ActivityInfo values and stores the result in ZwBaseInfo.
     * For example, 3 gives SENSOR_LANDSCAPE, while 2 (AUTO) or any unknown value falls to SENSOR.
     */
    public void setScreenOrientation(int orientation) {
        int screenOrientation;
        switch (orientation) {
            case ZwPlatform.SCREEN_ORIENTATION_PORTRAIT:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case ZwPlatform.SCREEN_ORIENTATION_LANDSCAPE:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case ZwPlatform.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            default:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        }
        ZwBaseInfo.screenOrientation = screenOrientation;
    }

    public void submitExtraData(ZwUserExtraData extraData) {
        this.extraData = extraData;
        // Code 42 is sent before the upload, so the game hears it whatever the server outcome.
        ZwSDK.getInstance().onResult(42, "sdk submitExtraData");
        LoginImplAPI.submitExtraData(extraData, new ZwHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The server response code is only logged, and the failure callback does nothing.
                Log.d("TAG", "code: " + response.getCode());
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    private void setUserInfoNull() {
        // Runs only when a token exists; each field is reset before ZwSDK drops its user.
        if (ZwSDK.getInstance().getZWToken() != null) {
            ZwSDK.getInstance().getZWToken().setExtension(null);
            ZwSDK.getInstance().getZWToken().setSdkUserID(null);
            ZwSDK.getInstance().getZWToken().setSdkUsername(null);
            ZwSDK.getInstance().getZWToken().setToken(null);
            ZwSDK.getInstance().getZWToken().setSuc(false);
            ZwSDK.getInstance().getZWToken().setUserID(0L);
            ZwSDK.getInstance().getZWToken().setUsername(null);
            ZwSDK.getInstance().setUserNull();
        }
    }
}
