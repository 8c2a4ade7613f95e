/*
 * Static bridge between the Unity game and the Android side. init stores the game activity, loads
 * the SdkCfg.bytes JSON asset into mSdkCfgJson, builds the channel object sPlatform through
 * ThirdPlatformFactory, and enables Tracking when a key is found in manifest metadata or in that
 * config. The game then pushes account and role facts through DealMessage, which stores them in
 * the shared PlatformStatisticsData, reports some of them to Tracking, and forwards every message
 * to sPlatform when one exists. Results go back to the game through sendU3dMessage, addressed to
 * the object named by SetListener, and Activity lifecycle calls are relayed to sPlatform and
 * partly to ThirdPlatformAd.
 */
package com.galrodex.platform;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.solsario.tracking.sdk.Tracking;
import com.galrodex.thirdPlatform.ThirdPlatformAd;
import com.galrodex.thirdPlatform.ThirdPlatformFactory;
import com.galrodex.utilities.DodBaseContext;
import com.galrodex.utilities.IUnityPlayer;
import com.galrodex.utils.DodLog;
import com.galrodex.utils.DodSdkEngine;
import com.galrodex.utils.XXPermissionHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformInterface {
    /**
     * Null until init runs, and still null if the factory returns null; every delegating method
     * checks it, so those calls do nothing in that state.
     */
    static IThirdPlatform sPlatform = null;
    /**
     * Shared record written by DealMessage and read by the get* methods; ClearData empties it on
     * init and on platform logout.
     */
    private static PlatformStatisticsData sStatisticsData = new PlatformStatisticsData();
    /**
     * Set only in init from the unity player; GetLocalLanguage, getAppName and the permission
     * requests read it, so they depend on init having run.
     */
    private static Activity mActivity = null;
    /**
     * Set before the asset is read, so a failed read or parse is never retried in the same
     * process.
     */
    private static boolean m_haveInitCfg = false;
    /**
     * True only after init has called Tracking.init; every Tracking call in this class is gated on
     * it.
     */
    private static boolean mHaveAdTracking = false;

    /**
     * Game object name passed to UnitySendMessage; null until SetListener is called.
     */
    private static String mListenerName;

    /**
     * Stays null when the asset is missing or is not a JSON object, in which case GetDodSdkCfg
     * returns "" for every key.
     */
    private static JSONObject mSdkCfgJson = null;

    /**
     * Set by PDTEnterGame and reset by ClearData; level-up reports are only sent while it is true.
     */
    private static boolean mEnteredGame = false;

    //待游戏进入后再进行tracking上报（视登录的角色无效，登录超时等）

    public static String GetLocalLanguage() {
        // Needs mActivity from init. From API 24 (N) the first entry of the configuration's locale
        // list is used, and older versions read the single locale field.
        Locale locale;
        //如果设置过语言，通过此接口获取到的为APP设置的语言
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = mActivity.getResources().getConfiguration().getLocales().get(0);
        }else {
            locale = mActivity.getResources().getConfiguration().locale;
        }
        String language = locale.getLanguage();
        //经过测试，android 老版本，印尼语为in,希伯来语为iw,意第绪语为ji，这里强制转化一下
        if (language.equals("in")) {
            language = "id";
        }
        if (language.equals("iw")) {
            language = "he";
        }
        if (language.equals("ji")) {
            language = "yi";
        }
        // For language "iw" and country "IL" the result is "he-IL"; a locale without a country
        // yields a trailing dash, such as "he-".
        return language + "-" + locale.getCountry();
    }

    /**
     * Codes for the nType argument of DealMessage. Only some are acted on locally, but every code
     * is still forwarded to sPlatform. The constants are compile-time values, so they are used
     * without an instance of this inner class.
     */
    public class PlatformDealType {
        public static final int PDTSetAreaID = 1;
        public static final int PDTSetAreaName = 2;
        public static final int PDTSetRoleID = 3;
        public static final int PDTSetRoleName = 4;
        public static final int PDTSetRoleLevel = 5;
        public static final int PDTSetRoleJob = 6;
        public static final int PDTSetGold = 7;
        public static final int PDTSetYuan = 8;
        public static final int PDTSetCorpName = 9;
        public static final int PDTSetFightVal = 10;
        public static final int PDTCreateRole = 11;
        public static final int PDTEnterGame = 12;
        public static final int PDTUserCenter = 13;
        public static final int PDTSetVipLevel = 14;
        public static final int PDTSetRoleCreateTime = 15;
        public static final int PDTExitGame = 16;
        public static final int PDTSetPayUrl = 17;
        public static final int PDTChargeSuccess = 18;
        public static final int PDTSetGender = 19;
        public static final int PDTAuthInfo = 20;
        public static final int PDTSelectRole = 21;
        public static final int PDTUpgrade = 22;//自动更新
        public static final int PDTAuthFailed = 23;
        public static final int PDTTurorialCompletion = 24; //新手引导
        public static final int PDTAchievementUnlocked = 25; //解锁成就
        public static final int PDTSubscribeMonthCard = 26; //订阅月卡
        public static final int PDTFirstPay = 27;//二次付费
        public static final int PDTDailycheck = 28;
        public static final int PDTShowCustomerService = 29;
        public static final int PDTShowFullBanner = 30;
        public static final int PDTFinishLoading = 31;
        public static final int PDTNaver = 32;
        public static final int PDTUpgradeSuc = 33;
        public static final int PDTLoadDir = 34;
        public static final int PDTLoadDirSuc = 35;
        public static final int PDTLevelStage = 36;//场景加载成功
        public static final int PDTEventLog = 37; //event 事件上报
        public static final int PDTClickStore = 38; //点击商店按钮
        public static final int PDTClickCurrencyAdd = 39; //点击货币加号
        public static final int PDTClickVnWebCharge = 40; //在越南商店页面 点击充值按钮
        public static final int PDTCustomData = 1000; //从 1000 开始为各渠道自定义数据
    }


    /**
     * Platform callbacks like this one pass the JSON unchanged to the game method of the given
     * name on the listener object, so the names must match the game side exactly.
     */
    public static void onLoginSuccess(JSONObject jo) {
        sendU3dMessage("LoginSuccess", jo);
    }

    public static void onLoginCancel(JSONObject jo) {
        sendU3dMessage("LoginCancel", jo);
    }

    /**
     * Note the lower-case method name here, unlike LoginSuccess and LoginCancel.
     */
    public static void onPaySuccess(JSONObject jo) {
        sendU3dMessage("onPaySuccess", jo);
    }

    /**
     * Wraps the cancel code as {"type": nCancel}; if building the JSON throws, it is only logged
     * and the game gets no message.
     */
    public static void onPayCancel(int nCancel) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("type", nCancel);
            sendU3dMessage("onPayCancel", jo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes the flag as 1 or 0 under showGameExit.
     */
    public static void OnPlatformExit(boolean show) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("showGameExit", show ? 1 : 0);
            sendU3dMessage("OnPlatformExit", jo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Logout started by the platform. Stored role data and the entered-game flag are cleared
     * before the game is told, and the game receives a fixed one-key JSON object.
     */
    public static void PlatformToGameLogout() {
        DodLog.i(DodLog.TAG, "PlatformToGameLogout");
        if (mHaveAdTracking) {
            try {
                int nAccountID = Integer.parseInt(getAccountID());
                long lRoleID = Long.parseLong(getRoleID());
                int nAreaID = Integer.parseInt(getAreaID());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ClearData();

        try {
            JSONObject jo = new JSONObject();
            jo.put("test", "test");
            sendU3dMessage("PlatformToGameLogout", jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logout started by the game only asks the platform; no local data is cleared here, unlike
     * PlatformToGameLogout.
     */
    public static void GameToPlatformLogout() {
        DodLog.i(DodLog.TAG, "GameToPlatformLogout");
        if (sPlatform != null) {
            sPlatform.GameToPlatformLogout();
        }
    }

    /**
     * Resets every statistic and the entered-game flag; used by init and by platform logout.
     */
    private static void ClearData() {
        DodLog.Log("on clear data");
        sStatisticsData.ClearData();
        mEnteredGame = false;
    }

    /**
     * Setter codes copy strMess verbatim into the statistics record, tracking codes report to
     * Tracking when it is enabled, and codes with no case fall through the switch untouched. Local
     * state is updated before forwarding, so the platform sees the new values through the getters.
     */
    public static void DealMessage(int nType, String strMess) {
        DodLog.Log("type is " + nType + " mess is " + strMess);
        switch (nType) {
            case PlatformDealType.PDTSetAreaName:
                sStatisticsData.m_areaName = strMess;
                break;
            case PlatformDealType.PDTSetAreaID:
                sStatisticsData.m_areaID = strMess;
                break;
            case PlatformDealType.PDTSetRoleID:
                sStatisticsData.m_roleID = strMess;
                break;
            case PlatformDealType.PDTSetRoleName:
                sStatisticsData.m_roleName = strMess;
                break;
            // Reports the current account and role IDs; any exception from Tracking is only
            // logged.
            case PlatformDealType.PDTCreateRole: {
                //创建角色一定是在登录成功之后，也就是说此时一定能获取到accountID和roleid
                if (mHaveAdTracking) {
                    try {
                        Tracking.setCreateRole(getAccountID(), getRoleID());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case PlatformDealType.PDTSetGold: {
                sStatisticsData.m_gameGoldBalance = strMess;
            }
            break;
            case PlatformDealType.PDTSetRoleJob: {
                sStatisticsData.m_roleJob = strMess;
            }
            break;
            // The level is stored first, so getLevel returns the new value. Example: strMess "12"
            // after entering the game calls setRoleUpLevel(account, role, 12); a non-numeric level
            // throws and is caught, so nothing is reported.
            case PlatformDealType.PDTSetRoleLevel: {
                sStatisticsData.m_roleLevel = strMess;
                if (mEnteredGame && mHaveAdTracking) {
                    try {
                        int nLv = Integer.parseInt(getLevel());
                        Tracking.setRoleUpLevel(getAccountID(), getRoleID(), nLv);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case PlatformDealType.PDTSetYuan: {
                sStatisticsData.m_rmbVal = strMess;
            }
            break;
            case PlatformDealType.PDTSetVipLevel: {
                sStatisticsData.m_vipLv = strMess;
            }
            break;
            case PlatformDealType.PDTSetCorpName: {
                sStatisticsData.m_gameUnionName = strMess;
            }
            break;
            case PlatformDealType.PDTSetFightVal: {
                sStatisticsData.m_fightVal = strMess;
            }
            break;
            // The flag is set before the report, so later level changes are reported even if this
            // Tracking call fails.
            case PlatformDealType.PDTEnterGame: {
                mEnteredGame = true;
                if (mHaveAdTracking) {
                    try {
                        Tracking.setLogin(getAccountID(), getRoleID());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case PlatformDealType.PDTSetRoleCreateTime: {
                sStatisticsData.m_roleCreateTime = strMess;
            }
            break;
            // Nothing is done locally; the message is still forwarded to sPlatform below.
            case PlatformDealType.PDTExitGame: {

            }
            break;
            // strMess must be JSON with GoodID, Price and OrderID. Example:
            // {"GoodID":"101","Price":"6.0","OrderID":"A1"} calls setRechargeEnd(account, role,
            // "A1", 101, "", "CNY", 6.0f). A missing key or a non-numeric ID or price aborts the
            // report. The currency is always "CNY".
            case PlatformDealType.PDTChargeSuccess: {
                if (mHaveAdTracking) {
                    try {
                        JSONObject jom = new JSONObject(strMess);
                        String strGoodsID = jom.getString("GoodID");
                        int nGoodsID = Integer.parseInt(strGoodsID);
                        String strFee = jom.getString("Price");
                        float fPrice = Float.parseFloat(strFee);
                        String strOrderID = jom.getString("OrderID");
                        Tracking.setRechargeEnd(getAccountID(), getRoleID(), strOrderID, nGoodsID, "", "CNY", fPrice);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case PlatformDealType.PDTSetGender: {
                sStatisticsData.m_gender = strMess;
            }
            break;
            // The integer uin becomes the stored account ID even when tracking is off. A
            // registration is reported only when authtime equals createtime, which is read as a
            // string and parsed; authtime 500 with createtime "500" reports it. A missing uin
            // leaves the account ID unchanged.
            case PlatformDealType.PDTAuthInfo: {
                try {
                    JSONObject jo = new JSONObject(strMess);
                    int nAccountID = jo.getInt("uin");
                    sStatisticsData.m_accountID = String.valueOf(nAccountID);
                    if (mHaveAdTracking) {
                        int nAuthTime = jo.getInt("authtime");
                        int nCreateTime = Integer.parseInt(jo.getString("createtime"));
                        if (nAuthTime == nCreateTime) {
                            Tracking.setRegister(getAccountID());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
        if (sPlatform != null) {
            sPlatform.DealMessage(nType, strMess);
        }
    }

    /**
     * Must be set before any callback fires, otherwise messages are sent to a null object name.
     */
    public static void SetListener(String name) {
        mListenerName = name;
    }

    /**
     * Returns "" when the config was not loaded, when the key is absent, or when reading the value
     * throws.
     */
    public static String GetDodSdkCfg(String strKey) {
        String strKeyVal = "";
        if (mSdkCfgJson == null) {
            return strKeyVal;
        }
        if (!mSdkCfgJson.has(strKey)) {
            return strKeyVal;
        }
        try {
            strKeyVal = mSdkCfgJson.getString(strKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strKeyVal;
    }


    /**
     * Returns the shared object itself, not a copy; null until a load succeeds.
     */
    public static JSONObject GetDodSdkCfgJson() {
        return mSdkCfgJson;
    }

    /**
     * Reads the asset byte by byte into a buffer, decodes it with the default charset and parses
     * it as one JSON object. try-with-resources closes the stream, and any failure leaves
     * mSdkCfgJson null.
     */
    private static void InitSdkCfg(Context context) {
        if (m_haveInitCfg) {
            return;
        }

        m_haveInitCfg = true;
        try (InputStream is = context.getResources().getAssets().open("SdkCfg.bytes")) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int nRead = 0;
            while (true) {
                nRead = is.read();
                if (nRead == -1) {
                    break;
                }
                bos.write(nRead);
            }
            byte[] retBt = bos.toByteArray();
            String strSdkCfg = new String(retBt);
            mSdkCfgJson = new JSONObject(strSdkCfg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before the other calls. The order matters: the config is loaded before sPlatform is
     * created and before the DodSdkCfg fallback below reads it, and ClearData starts each session
     * with empty statistics.
     */
    public static void init(IUnityPlayer unityPlayer, String param, Bundle metaData) {
        Log.e("Unity", "init ");
        DodBaseContext.SetUnityPlayer(unityPlayer);
        mActivity = unityPlayer.GetGameActivity();
        DodLog.enableLog(false);
        DodSdkEngine engine = DodSdkEngine.getInstance();
        engine.start();

        PlatformConfig.Init(mActivity);

        ClearData();

        InitSdkCfg(mActivity);
        // The factory may return null; every delegating method then does nothing.
        sPlatform = ThirdPlatformFactory.create();

        if (sPlatform != null) {
            sPlatform.initWithInstance(mActivity, metaData);
        }

        // Tracking keys come from PlatformConfig's metadata; the metaData argument goes only to
        // sPlatform.
        Bundle bundle = PlatformConfig.GetMetaData();
        String admsdktoken = readMetaString(bundle, "AdAppKey");
        XXPermissionHelper.RequestPermission(mActivity,Manifest.permission.READ_PHONE_STATE);

        // A non-empty manifest AdAppKey takes precedence. Example: with no AdAppKey meta-data but
        // "DodAdAppKey" set in SdkCfg, Tracking starts with the Dod* config values instead.
        if (admsdktoken != null && !TextUtils.isEmpty(admsdktoken)) {
            XXPermissionHelper.RequestPermission(mActivity,Manifest.permission.READ_PHONE_STATE);
            mHaveAdTracking = true;
            String adChannel = readMetaString(bundle, "AdChannel");
            String strAID = readMetaString(bundle, "AID");
            String strCID = readMetaString(bundle, "CID");
            String subChannel = readMetaString(bundle, "SubChannel");
            Tracking.init(mActivity, admsdktoken, strAID, strCID, adChannel, subChannel,false);
        } else {
            String dodAdAppKey = GetDodSdkCfg("DodAdAppKey");
            if (!TextUtils.isEmpty(dodAdAppKey)) {
                mHaveAdTracking = true;
                String dodAdChannel = GetDodSdkCfg("DodAdChannel");
                String strAID = GetDodSdkCfg("DodAID");
                String strCID = GetDodSdkCfg("DodCID");
                String subChannel = GetDodSdkCfg("DodSubChannel");
                Tracking.init(mActivity, dodAdAppKey, strAID, strCID, dodAdChannel, subChannel,false);
            }
        }
    }

    /**
     * Separate step from init; it only reaches the platform if init created one.
     */
    public static void initThirdSdk() {
        DodLog.Log("on init third sdk");
        if (sPlatform != null) {
            sPlatform.initThirdSdk();
        }
    }

    public static void ReqSpringGameFBAct(int nIndex, boolean needFB) {
        if(sPlatform != null) {
            sPlatform.reqSpringGameFBAct(nIndex,needFB);
        }
    }

    /**
     * Throws when DodSdkEngine has no API handler yet.
     */
    static void checkInit() {
        if (DodSdkEngine.getDodApiHandler() == null) {
            throw new IllegalStateException("please invoke PlatformInterface.init() first");
        }
    }

    /**
     * Returns 1 when quickLogin succeeds, without calling login; otherwise returns login's result,
     * and 0 when there is no platform.
     */
    public static int doSdkLogin() {
        DodLog.Log("on call sdk login");
        if (sPlatform != null) {
            if (sPlatform.quickLogin()) {
                return 1;
            }
            return sPlatform.login();
        }
        Log.e("Unity", "splatform is null");
        return 0;
    }

    /**
     * Recharge start and order are reported before the platform pay call, with strExtendInfo as
     * the order ID and "CNY" as the currency whatever the product.
     */
    public static void doSdkPay(final String strProductID, final String strProductName, final String strDesc, final int nMore, final float fPrice, final String strExtendInfo) {
        if (mHaveAdTracking) {
            try {
                Tracking.setRechargeStart(getAccountID(), getRoleID(), strExtendInfo, "", "CNY", fPrice);
                Tracking.setOrder(getAccountID(), getRoleID(), strExtendInfo, "CNY", fPrice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (sPlatform != null) {
            sPlatform.doSdkPay(strProductID, strProductName, strDesc, nMore, fPrice, strExtendInfo);
        }
    }

    public static void PreventIndulge(){
        if(sPlatform != null){
            sPlatform.preventIndulge();
        }
    }
    /**
     * False when no platform exists.
     */
    public static boolean supportSwitchAccount() {
        if (sPlatform != null) {
            return sPlatform.supportSwitchAccount();
        }
        return false;
    }

    /**
     * A null jo sends an empty string rather than "null".
     */
    public static void sendU3dMessage(String funName, JSONObject jo) {
        if (jo != null) {
            String strJson = jo.toString();
            DodBaseContext.UnitySendMessage(mListenerName, funName, strJson);
        } else {
            DodBaseContext.UnitySendMessage(mListenerName, funName, "");
        }
    }

    /**
     * The two calls use separate try blocks, so a platform failure, which is swallowed silently,
     * does not stop JLibrary.InitEntry. sPlatform is null here if init has not run yet.
     */
    public static void attachBaseContext(Context base) {
        try {
            if (sPlatform != null) {
                sPlatform.attachBaseContext(base);
            }
        } catch (Exception e) {
        }
        try {
            JLibrary.InitEntry(base);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lifecycle relays like this one do nothing without a platform.
     */
    public static void onStart() {
        if (sPlatform != null) {
            sPlatform.onStart();
        }
    }

    public static void onRestart() {
        if (sPlatform != null) {
            sPlatform.onRestart();
        }
    }

    /**
     * ThirdPlatformAd is notified even when there is no platform.
     */
    public static void onResume() {
        if (sPlatform != null) {
            sPlatform.onResume();
        }
        ThirdPlatformAd.onResume();
    }

    public static void onPause() {
        if (sPlatform != null) {
            sPlatform.onPause();
        }
        // ThirdPlatformAd is told even when sPlatform is null.
        ThirdPlatformAd.onPause();
    }

    public static void onStop() {
        if (sPlatform != null) {
            sPlatform.onStop();
        }
    }

    public static void onDestroy() {
        if (sPlatform != null) {
            sPlatform.onDestroy();
        }
        // The ad layer is destroyed after the platform.
        ThirdPlatformAd.onDestroy();
    }

    public static void onSaveInstanceState(Bundle outState) {
        if (sPlatform != null) {
            sPlatform.onSaveInstanceState(outState);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sPlatform != null) {
            sPlatform.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        if (sPlatform != null) {
            sPlatform.onConfigurationChanged(newConfig);
        }
    }

    public static void onBackPressed() {
        if (sPlatform != null) {
            sPlatform.onBackPressed();
        }
    }

    public static void onNewIntent(Intent intent) {
        if (sPlatform != null) {
            sPlatform.onNewIntent(intent);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (sPlatform != null) {
            sPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static IThirdPlatform GetPlatformObj() {
        return sPlatform;
    }

    public static Activity getCurActivity() {
        return mActivity;
    }

    /**
     * These getters return the stored strings exactly as DealMessage received them.
     */
    public static String getAccountID() {
        return sStatisticsData.m_accountID;
    }

    public static String getAreaID() {
        return sStatisticsData.m_areaID;
    }

    public static String getAreaName() {
        return sStatisticsData.m_areaName;
    }

    public static String getRoleID() {
        return sStatisticsData.m_roleID;
    }

    public static String getRoleName() {
        return sStatisticsData.m_roleName;
    }

    public static String getRoleJob() {
        return sStatisticsData.m_roleJob;
    }

    public static String getLevel() {
        return sStatisticsData.m_roleLevel;
    }

    public static String getRMBVal() {
        return sStatisticsData.m_rmbVal;
    }

    public static String getVipLv() {
        return sStatisticsData.m_vipLv;
    }

    public static String getGameUnionName() {
        return sStatisticsData.m_gameUnionName;
    }

    public static String getFightVal() {
        return sStatisticsData.m_fightVal;
    }

    public static String getGender() {
        return sStatisticsData.m_gender;
    }

    public static String getGameGoldBalance() {
        return sStatisticsData.m_gameGoldBalance;
    }

    public static String getRoleCreateTime() {
        return sStatisticsData.m_roleCreateTime;
    }

    /**
     * Returns "" when no platform exists.
     */
    public static String GetSdkCountryInfo() {
        if (sPlatform != null) {
            return sPlatform.getSdkCountryInfo();
        }
        return "";
    }

    /**
     * Returns 0 when no platform exists.
     */
    public static int ExitGame() {
        if (sPlatform != null) {
            return sPlatform.exitGame();
        }
        return 0;
    }

    /**
     * Expects a JSON array of permission names, e.g. ["android.permission.CAMERA"], all requested
     * in one batch; malformed JSON is logged and nothing is requested.
     */
    public static void RequestPermissionList(String strPermissionList){
        DodLog.Log("sdk RequestPermission array");
        try {
            JSONArray jsonArray = new JSONArray(strPermissionList);
            List<String> permissionList = new ArrayList<>();
            for (int i = 0; i< jsonArray.length();i++) {
                String permission = jsonArray.getString(i);
                permissionList.add(permission);
            }
            // The array form is what the helper's varargs overload takes.
            String[] permissionAry = permissionList.toArray(new String[permissionList.size()]);

            XXPermissionHelper.RequestPermission(mActivity, permissionAry);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void RequestPermission(String strPermission){
        DodLog.Log("sdk RequestPermission");
        XXPermissionHelper.RequestPermission(mActivity, strPermission);
    }

    /**
     * Returns "" when no platform exists.
     */
    public static String getChannelName() {
        if(sPlatform != null){
            return sPlatform.getChannelName();
        }
        return "";
    }

    /**
     * Looks up the string resource named app_name at run time; returns "" before init sets the
     * activity.
     */
    public static String getAppName() {
        String appName = "";
        if (mActivity != null) {
            int id = mActivity.getResources().getIdentifier("app_name", "string",mActivity.getPackageName());
            appName = mActivity.getString(id);
        }
        return appName;
    }

    /**
     * False when no platform exists.
     */
    public static boolean quickLogin(){
        if (sPlatform != null) {
            return sPlatform.quickLogin();
        }

        return false;
    }

    /**
     * Strings are returned as is and Integers are converted, so a numeric meta-data value 12345
     * gives "12345"; a missing key or any other type gives "".
     */
    public static String readMetaString(Bundle bundle, String key) {
        if (bundle.containsKey(key)) {
            Object valueObj = bundle.get(key);
            if (valueObj instanceof String) {
                return (String) valueObj;
            } else if (valueObj instanceof Integer) {
                return String.valueOf((int) valueObj);
            }
        }

        return "";
    }

}
