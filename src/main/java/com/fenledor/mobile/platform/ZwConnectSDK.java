/*
 * Game-facing entry point that starts the SDK, routes login, payment, logout, exit and role-data
 * calls, and turns SDK result codes into ZwInitListener callbacks. initSDK stores the listener and
 * registers sdkListener with ZwSDK. setAppInfo gathers app details and, on Android 10 and up,
 * waits for device ids before init and initGame ask the server to initialize; the outcome is
 * reported as code 1 or 2 through ZwSDK.onResult. Most later calls branch on isFenledor: those
 * partner ids go to ZwControlCenter or ZwLoginControl, and others go to FenledorUser or to a login
 * flow chosen by the server. status is set by switchLogin and read back when login data arrives.
 */
package com.fenledor.mobile.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwSDKListener;
import com.fenledor.game.sdk.ZwSDKTools;
import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.game.sdk.plugin.FenledorUser;
import com.fenledor.game.sdk.verify.ZwToken;
import com.fenledor.mobile.base.ZwAppInfo;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.InitAPI;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.bean.SwitchLoginBean;
import com.fenledor.mobile.net.entity.InitBean;
import com.fenledor.mobile.utils.AppIdsUpdater;
import com.fenledor.mobile.utils.MiitHelper;
import com.fenledor.mobile.utils.ZwUtils;
import com.fenledor.mobile.utils.Zwsp;

import org.json.JSONException;
import org.json.JSONObject;

public class ZwConnectSDK {

    private static ZwConnectSDK mInstance;
    private ZwInitListener listener;
    /**
     * Defaults to 0 and is only ever set to 1, by init when ZwControlCenter reports the app
     * inactive; it is sent with the init request.
     */
    private int install;//1新用户
    /**
     * Login mode from the switchLogin reply. 2 selects the FenledorUser channel, and onLoginResult
     * decodes login data only when status is 1 or isFenledor holds.
     */
    private int status;
    /**
     * Bridges ZwSDK events to the game's listener. It reads the listener field, so initSDK must
     * set that field before any event arrives.
     */
    private ZwSDKListener sdkListener = new ZwSDKListener() {
        @Override
        public void onResult(int code, final String msg) {
            ZwSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Each code is forwarded unchanged: 1 and 2 go to onInitResult, 5 to
                    // onLoginResult with no token, 8 to onLogout, 10 and 11 to onPayResult, and 36
                    // to onExitSDK. Other codes are ignored.
                    switch (code) {
                        case 1:
                            listener.onInitResult(1, msg);
                            break;
                        case 2:
                            listener.onInitResult(2, msg);
                            break;
                        case 5:
                            listener.onLoginResult(5, null);
                            break;
                        case 8:
                            listener.onLogout();
                            break;
                        case 10:
                            listener.onPayResult(10, msg);
                            break;
                        case 11:
                            listener.onPayResult(11, msg);
                            break;
                        case 36:
                            listener.onExitSDK(36, null);
                            break;
                    }
                }
            });
        }

        @Override
        public void onLoginResult(String data) {
            // Login data is decoded here only on the isFenledor path or when status is 1. Otherwise
            // the result is expected through onAuthResult.
            if (isFenledor() || getStatus() == 1) {
                ZwToken token = new ZwToken();
                try {
                    JSONObject json = new JSONObject(data);
                    // Each field is required: uid must parse as a long and the three strings must
                    // be present, or getLong or getString throws JSONException.
                    token.setUserID(json.getLong("uid"));
                    token.setUsername(json.getString("user_name"));
                    token.setToken(json.getString("access_token"));
                    token.setSdkToken(json.getString("sdk_token"));
                    // The token is stored on ZwSDK before the listener gets code 4 with the same
                    // token.
                    ZwSDK.getInstance().setZWToken(token);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Login data missing a field is a failed login, not a partly filled token.
                    listener.onLoginResult(5, null);
                    return;
                }
                listener.onLoginResult(4, token);
            }
        }

        @Override
        public void onAuthResult(ZwToken token) {
            Log.d("acme", "suc: " + token.isSuc());
            // Success and failure map to codes 4 and 5, matching onLoginResult; a failed token is
            // not passed on.
            if (!token.isSuc()) {// 登录失败
                listener.onLoginResult(5, null);
                return;
            }
            listener.onLoginResult(4, token);
        }

        // Logout events from ZwSDK are ignored here; the game learns of a logout through code 8 in
        // onResult.
        @Override
        public void onLogout() {
        }
    };

    public static ZwConnectSDK getInstance() {
        // Created lazily on first call, without locking.
        if (mInstance == null) mInstance = new ZwConnectSDK();
        return mInstance;
    }

    private void setAppInfo(final Activity activity) {
        // The zw_game_pkg meta-data entry wins; when it is empty, the SubChannel from ZwSDK is
        // used as the game package.
        String pkg = ZwUtils.getStringFromMetaData(activity, "zw_game_pkg");
        ZwAppInfo appInfo = new ZwAppInfo();
        appInfo.setCtx(activity);
        appInfo.setGame_id(ZwSDKTools.getMetaData(activity, "zw_game_id"));
        if (TextUtils.isEmpty(pkg)) {
            appInfo.setGame_pkg(ZwSDK.getInstance().getSubChannel());
        } else {
            appInfo.setGame_pkg(pkg);
        }
        appInfo.setPartner_id(ZwSDKTools.getMetaData(activity, "zw_partner_id"));
        appInfo.setAd_mark(ZwSDK.getInstance().getMarkID());
        ZwControlCenter.getInstance().initAppInfo(appInfo);
        // On API 29 and up, init waits for the device-id lookup and runs from either onIdsValid or
        // onFailed. Older versions call init at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            new MiitHelper(new AppIdsUpdater() {
                @Override
                public void onIdsValid(String oaid, String vaid, String aaid) {
                    Log.e("acme", "oaid: " + oaid);
                    Log.e("acme", "VAID: " + vaid);
                    Log.e("acme", "AAID: " + aaid);
                    // A non-empty OAID is cached under the key imei in the
                    // fenledor_device_id_cache store before init runs; an empty one leaves the
                    // cache as it was.
                    if (!TextUtils.isEmpty(oaid)) {
                        Zwsp.AddString(activity, "fenledor_device_id_cache", "imei", oaid);
                    }
                    init(activity);
                }

                @Override
                public void onFailed() {
                    init(activity);
                }
            }).getDeviceIds(activity);
        } else {
            init(activity);
        }
    }

    public int getTargetSdkVersion(Context context) {
        return ZwUtils.getTargetSdkVersion(context);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isFenledor() {
        // As a side effect, an empty global partner id is replaced with 162 before the test, so an
        // unset id counts as isFenledor. Only 168 and 162 return true.
        if (TextUtils.isEmpty(ZwBaseInfo.gPartner_id)) {
            ZwBaseInfo.gPartner_id = "162";//设置默认值
        }
        return (ZwBaseInfo.gPartner_id.equals("168") || ZwBaseInfo.gPartner_id.equals("162"));
    }

    public void init(Activity activity) {
        // install must be set here, before initGame reads it for the request.
        if (!ZwControlCenter.getInstance().isActive(activity)) {
            install = 1;
        }
        initGame(activity);
    }

    public void initSDK(Activity activity, ZwInitListener listener) {
        Log.e("acme", "研发 initSDK");
        Log.e("acme", "activity ： " + activity);

        // setAppInfo starts the init request, either directly or after the device-id lookup,
        // before the listener is stored; the server reply is handled asynchronously.
        setAppInfo(activity);

        if (listener == null) {
            Log.d("acme", "ZwInitListener must be not null.");
            return;
        }
        this.listener = listener;
        ZwSDK.getInstance().setSDKListener(sdkListener);
        ZwSDK.getInstance().init(activity);
        ZwSDK.getInstance().onCreate();
    }

    private void initGame(final Activity activity) {
        InitAPI.initSDK(activity, install, new ZwHttpCallback<InitBean>() {
            @Override
            public void onSuccess(InitBean initBean) {
                // Only code 200 counts as success: the init data is stored, the fenledor_activate
                // preference is set to true, and code 1 is raised. Any other code, or a request
                // failure, raises 2.
                if (initBean.getCode() == 200) {

                    ZwSDK.getInstance().setInitData(initBean);
                    ZwUtils.setSharePreferences(activity, "fenledor_activate", true);
                    ZwSDK.getInstance().onResult(1, "acme sdk init success");

                } else {
                    ZwSDK.getInstance().onResult(2, "acme sdk init fail");
                }
            }

            @Override
            public void onFailed(String error) {
                ZwSDK.getInstance().onResult(2, "acme sdk init fail");
            }
        });
    }

    private void switchLogin(final Activity activity) {
        // Asks the server which login path to take; the answer decides what loginSDK does for
        // partners outside isFenledor.
        LoginImplAPI.switchLogin(new ZwHttpCallback<SwitchLoginBean>() {
            @Override
            public void onSuccess(SwitchLoginBean switchLoginBean) {
                if (switchLoginBean.getCode() == 200) {
                    // Status 2 sends login to the FenledorUser channel; any other status uses the
                    // ZwLoginControl path. onLoginResult later reads the stored status. A non-200
                    // reply or a failure is reported as a failed login (5).
                    setStatus(switchLoginBean.getData().getStatus());
                    if (switchLoginBean.getData().getStatus() == 2) {
                        FenledorUser.getInstance().login();
                    } else {
                        ZwLoginControl.getInstance().sdkLogin(activity);
                    }
                } else {
                    ZwSDK.getInstance().onResult(5, switchLoginBean.getMessage());
                }
            }

            @Override
            public void onFailed(String error) {
                ZwSDK.getInstance().onResult(5, error);
            }
        });
    }

    public void loginSDK(final Activity activity) {

        // Stored on ZwSDK first; ZwHttpUtil reads this context for its network-failure toast.
        ZwSDK.getInstance().setContext(activity);
        // isFenledor partners use ZwLoginControl directly. Others first ask the server which login
        // flow to use.
        if (!isFenledor()) {
            switchLogin(activity);
        } else {
            ZwLoginControl.getInstance().sdkLogin(activity);
        }
    }

    public void pay(final Activity activity, final ZwPayParams params) {
        ZwSDK.getInstance().setContext(activity);
        // The work is posted to the main thread. Non-isFenledor partners pay through sdkAuthPay,
        // and isFenledor partners through sdkPay.
        ZwSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isFenledor()) {
                    ZwControlCenter.getInstance().sdkAuthPay(activity, params);
                } else {
                    ZwControlCenter.getInstance().sdkPay(activity, params);
                }
            }
        });
    }

    public void logout(final Activity activity) {
        ZwSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Non-isFenledor partners log out through FenledorUser and isFenledor ones through
                // ZwControlCenter. Unlike pay, this does not update the context on ZwSDK.
                if (!isFenledor()) {
                    FenledorUser.getInstance().logout();
                } else {
                    ZwControlCenter.getInstance().sdkLogout(activity);
                }
            }
        });
    }

    public void exitSDK(final Activity activity) {
        Log.e("acme", "研发 exit");
        ZwSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Same split as logout: FenledorUser.exit for other partners,
                // ZwControlCenter.sdkExit for isFenledor.
                if (!isFenledor()) {// 渠道不走研发
                    Log.e("acme", "渠道 exit");
                    FenledorUser.getInstance().exit();
                } else {
                    ZwControlCenter.getInstance().sdkExit(activity);
                }
            }
        });
    }

    public void submitExtraData(final ZwUserExtraData data) {
        ZwSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Role data follows the same partner split and is forwarded unchanged.
                if (!isFenledor()) {
                    FenledorUser.getInstance().submitExtraData(data);
                } else {
                    ZwControlCenter.getInstance().submitExtraData(data);
                }
            }
        });
    }

    public void queryAntiAddiction(final Activity activity) {
        ZwSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Non-isFenledor partners get FenledorUser.queryProducts here, and isFenledor
                // partners get ZwControlCenter.queryAntiAddiction.
                if (!isFenledor()) {
                    FenledorUser.getInstance().queryProducts();
                } else {
                    ZwControlCenter.getInstance().queryAntiAddiction(activity);
                }
            }
        });
    }
}
