/*
 * Adapts the game's platform interface to a third-party login and payment SDK that is reached
 * through the ZwPlatform singleton. initWithInstance stores the Activity in the static mContext
 * and checks two runtime permissions; only once both are granted does initSDK register the SDK
 * listener. Later calls that touch the SDK post to the UI thread through that Activity, so
 * initWithInstance must run first. SDK callbacks are turned into JSON or bare codes and forwarded
 * to PlatformInterface. DealMessage and doSdkPay read role and server data from PlatformInterface
 * to report role events and start purchases, and Activity lifecycle events are passed straight to
 * the SDK.
 */
package com.galrodex.thirdPlatform;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.galrodex.platform.IThirdPlatform;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utils.DodLog;
import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.game.sdk.verify.ZwToken;
import com.fenledor.mobile.platform.ZwInitListener;
import com.fenledor.mobile.platform.ZwPlatform;
import com.fenledor.mobile.utils.PermissionsUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

public class ThirdPlatform implements IThirdPlatform {

    /**
     * Set by initWithInstance and used by every method and anonymous callback below; until that
     * call it is null, so login, pay, logout and exit would throw a NullPointerException.
     */
    static Activity mContext;
    /**
     * Checked before SDK initialisation; if either permission is missing the user is asked, and
     * initSDK runs only when both are granted.
     */
    private String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Holds the role level last sent by submitExtraData; it is set back to "1" at the start of
     * each report.
     */
    private String mRoleLevel = "1";

    public ThirdPlatform() {
    }

    /**
     * Treats null and the empty string alike, so each PlatformInterface getter below may return
     * either to mean no value.
     */
    private boolean IsStringEmpty(String _param) {
        return _param == null || _param.isEmpty();
    }

    /**
     * Registers the one listener through which the SDK reports init, login, logout, payment and
     * exit results; without this call no result ever reaches PlatformInterface.
     */
    private void initSDK() {
        ZwPlatform.getInstance().init(mContext, new ZwInitListener() {
            // 初始化回调
            @Override
            public void onInitResult(int code, String s) {
                Log.d("TAG", "code: " + code + ",msg: " + s);
            }

            // 登录回调
            @Override
            public void onLoginResult(int code, ZwToken token) {
                // Only codes 4 and 5 are handled; for any other login code the game receives
                // nothing.
                switch (code) {
                    case 4: // 登录成功
                        //返回用户token 可以通过他获取玩家基本信息
                        try {
                            JSONObject json = new JSONObject();
                            // The user ID is converted to a string, so "uid", "token" and
                            // "sdktoken" all reach the game as text.
                            json.put("uid", String.valueOf(token.getUserID()));
                            json.put("token", token.getToken());
                            json.put("sdktoken", token.getSdkToken());
                            Log.e("TAG", "json " + json.toString());
                            PlatformInterface.onLoginSuccess(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5: //登录失败
                        Log.e("TAG", "登录失败");
                        try {
                            JSONObject json = new JSONObject();
                            // -2 marks a failure reported by the SDK, as distinct from the -1 that
                            // login sends when the SDK call itself throws.
                            json.put("code", -2);
                            json.put("msg", "登录失败");
                            PlatformInterface.onLoginCancel(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            // 注销回调
            @Override
            public void onLogout() {
                PlatformInterface.PlatformToGameLogout();
            }

            // 支付回调
            @Override
            public void onPayResult(int code, String s) {
                // 10 paid, 11 failed or closed
                if (code == 10) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("code", code);
                        json.put("msg", s);
                        PlatformInterface.onPaySuccess(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (code == 11) {
                    // Unlike the success path, a cancel passes only the bare code 11 with no
                    // message, and any other code is dropped.
                    PlatformInterface.onPayCancel(code);
                }
            }

            // SDK退出界面回调
            @Override
            public void onExitSDK(int code, String msg) {
                // The game is told to exit for every code the exit screen returns; neither code
                // nor msg is checked.
                PlatformInterface.OnPlatformExit(true);
            }
        });
    }

    /**
     * 添加角色信息，当游戏进入服务器、角色等级更新、创建角色时调用该接口
     */
    private void submitExtraData(String dataType) {
        String _roleID = PlatformInterface.getRoleID();

        // Nothing is reported until the game has a role ID, so any event that arrives before a
        // role exists is skipped without a trace.
        if (IsStringEmpty(_roleID)) {
            return;
        }

        String _roleName = PlatformInterface.getRoleName();
        if (IsStringEmpty(_roleName)) {
            _roleName = "emptyName";
        }

        // Resetting first keeps a previous report's level from leaking into this one: for example,
        // an empty level yields "1", while "35" is stored and sent as "35".
        mRoleLevel = "1";
        String _roleLevel = PlatformInterface.getLevel();
        if (IsStringEmpty(_roleLevel)) {
            _roleLevel = mRoleLevel;
        } else {
            mRoleLevel = _roleLevel;
        }

        String _roleCreateTime = PlatformInterface.getRoleCreateTime();
        long _roleCreateTimeValue = 0;
        if (!IsStringEmpty(_roleCreateTime)) {
            // The creation time is parsed as an int and widened to long; a non-numeric string
            // throws NumberFormatException out of this method, and nothing is submitted.
            _roleCreateTimeValue = Integer.parseInt(_roleCreateTime);
        }

        String _serverID = PlatformInterface.getAreaID();
        if (IsStringEmpty(_serverID)) {
            _serverID = "1";
        }

        String _areaName = PlatformInterface.getAreaName();
        if (IsStringEmpty(_areaName)) {
            _areaName = "1区";
        }
        String _vipLv = PlatformInterface.getVipLv();
        if (IsStringEmpty(_vipLv)) {
            _vipLv = "0";
        }

        // Money defaults to "0" and the party name to "emptyParty" when the game returns nothing.
        String _rmbVal = "0";
        String _gameScore = PlatformInterface.getRMBVal();
        if (!IsStringEmpty(_gameScore)) {
            _rmbVal = _gameScore;
        }

        String _corps = "emptyParty";
        String _gameUnion = PlatformInterface.getGameUnionName();
        if (!IsStringEmpty(_gameUnion)) {
            _corps = _gameUnion;
        }

        ZwUserExtraData zwUserExtraData = new ZwUserExtraData();
        zwUserExtraData.setDataType(dataType); //事件类型 上报角色数据
        // Server ID and money are parsed with Integer.valueOf, so a non-numeric area ID or money
        // string throws before the data reaches the SDK.
        zwUserExtraData.setServerID(Integer.valueOf(_serverID));
        zwUserExtraData.setServerName(_areaName);
        zwUserExtraData.setRoleID(_roleID);
        zwUserExtraData.setRoleName(_roleName);
        zwUserExtraData.setRoleLevel(mRoleLevel);
        zwUserExtraData.setMoneyNum(Integer.valueOf(_rmbVal));
        zwUserExtraData.setRoleCreateTime(_roleCreateTimeValue);
        zwUserExtraData.setVip(_vipLv);
        zwUserExtraData.setPartyName(_corps);
        ZwPlatform.getInstance().submitExtraData(zwUserExtraData);
    }

    /**
     * 游戏消息回调，按消息ID上报角色数据
     */
    @Override
    public void DealMessage(int dataID, String jsonData) {
        // Each handled ID triggers exactly one role-data report. Any other ID is ignored, and
        // jsonData is never read.
        switch (dataID) {
            case 1: //选服的时候
                submitExtraData("selectserver");
                break;
            case 5: //角色升级时
                submitExtraData("levelup");
                break;
            case 11: //创建角色时
                submitExtraData("createrole");
                break;
            case 12: //进入游戏时
                submitExtraData("entergame");
                break;
            default:
                break;
        }
    }

    @Override
    public void reqSpringGameFBAct(int i, boolean b) {

    }

    @Override
    public int exitGame() {
        // The exit screen is opened on the UI thread and its result arrives later through
        // onExitSDK; the returned 1 only means the request was posted.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZwPlatform.getInstance().exitSDK(mContext);
            }
        });
        return 1;
    }

    @Override
    public String getChannelName() {
        return "play800";
    }

    @Override
    public String getSdkCountryInfo() {
        return null;
    }

    @Override
    public void doSdkPay(String _productID, String _productName, String _notifyURL, int _count, float _price, final String _orderID) {
        DodLog.d(DodLog.TAG, getChannelName() + "pay");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Role and server data are read at the moment of payment, and each empty value
                    // gets its own placeholder.
                    String _roleID = PlatformInterface.getRoleID();
                    if (IsStringEmpty(_roleID)) {
                        _roleID = "emptyRoleID";
                    }

                    String _roleName = PlatformInterface.getRoleName();
                    if (IsStringEmpty(_roleName)) {
                        _roleName = "emptyName";
                    }

                    // An empty level is sent as level 0.
                    String _roleLevel = PlatformInterface.getLevel();
                    if (IsStringEmpty(_roleLevel)) {
                        _roleLevel = "0";
                    }

                    String _serverID = PlatformInterface.getAreaID();
                    if (IsStringEmpty(_serverID)) {
                        _serverID = "1";
                    }
                    String _serverName = PlatformInterface.getAreaName();
                    if (IsStringEmpty(_serverName)) {
                        _serverName = "l区";
                    }

                    ZwPayParams payInfo = new ZwPayParams();
                    payInfo.setPrice(_price);
                    payInfo.setRoleId(_roleID); //角色ID
                    payInfo.setRoleName(_roleName); //角色名

                    // The level is parsed here, so a non-numeric level throws; the catch below
                    // turns that, or any other exception, into onPayCancel(-2), and no payment
                    // screen opens.
                    payInfo.setRoleLevel(Integer.valueOf(_roleLevel)); //角色等级
                    payInfo.setServerId(_serverID); //区服ID
                    payInfo.setServerName(_serverName); //区服名称
                    payInfo.setProductId(_productID);  // 产品id
                    payInfo.setProductName(_productName);  //产品名称
                    payInfo.setProductDesc(_productName);   //产品描述

                    // _notifyURL and _count are not passed on; only price, role, server, product
                    // and order data reach the SDK.
                    payInfo.setOrderID(_orderID); //我方订单号
                    payInfo.setExtension("1223"); //透传参数
                    ZwPlatform.getInstance().pay(mContext, payInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    PlatformInterface.onPayCancel(-2);
                }
            }
        });
    }

    @Override
    public int login() {
        // Returns 1 once the login is posted to the UI thread; the outcome arrives later through
        // onLoginResult.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ZwPlatform.getInstance().login(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A login exception is reported to the game as a login cancel with code -1.
                    PlatformInterface.onLoginCancel(new JSONObject(Collections.singletonMap("code", -1)));
                }
            }
        });
        return 1;
    }

    @Override
    public boolean quickLogin() {
        return false;
    }

    @Override
    public boolean supportSwitchAccount() {
        return true;
    }

    @Override
    public void preventIndulge() {

    }

    @Override
    public void initThirdSdk() {

    }

    @Override
    public void initWithInstance(Activity instance, Bundle savedInstanceState) {
        // This call must come first, because every other method uses the Activity it stores.
        mContext = instance;
        try {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //初始化
                    ZwPlatform.getInstance().zwSetScreenOrientation(0);
                    // When permissions are missing, initSDK waits for the request result; if the
                    // user refuses, the SDK is never initialised and only a log line records it.
                    if (PermissionsUtils.getInstance().lacksPermissions(mContext, permissions)) {
                        //权限没有通过，需要申请
                        Log.e("fenledor", "fenledor sdk 进行权限申请");
                        PermissionsUtils.getInstance().requestPermission(mContext, permissions, new PermissionsUtils.IPermissionsResult() {
                            @Override
                            public void passPermissions() {
                                Log.d("fenledor", "fenledor sdk passPermissions success");
                                initSDK();
                            }

                            @Override
                            public void forbidPermissions() {
                                Log.d("fenledor", "fenledor sdk forbidPermissions fail");
                            }
                        });
                    } else {
                        Log.e("fenledor", "fenledor sdk 权限已全部申请");
                        initSDK();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        // Each lifecycle method forwards to the SDK with the stored Activity, so all of them
        // assume initWithInstance has already run.
        ZwPlatform.getInstance().onStart(mContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ZwPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        ZwPlatform.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStop() {
        ZwPlatform.getInstance().onStop(mContext);
    }

    @Override
    public void onPause() {
        ZwPlatform.getInstance().onPause(mContext);
    }

    @Override
    public void onResume() {
        ZwPlatform.getInstance().onResume(mContext);
    }

    @Override
    public void onRestart() {
        ZwPlatform.getInstance().onRestart(mContext);
    }

    @Override
    public void onDestroy() {
        ZwPlatform.getInstance().onDestroy(mContext);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ZwPlatform.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ZwPlatform.getInstance().onRequestPermissionResult(mContext, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        ZwPlatform.getInstance().onBackPressed();
    }

    @Override
    public void attachBaseContext(Context newBase) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void GameToPlatformLogout() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Exceptions from the SDK logout are only printed; this method sends the game no
                // callback of its own.
                try {
                    ZwPlatform.getInstance().logout(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
