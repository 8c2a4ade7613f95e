/*
 * Keeps setup values in static fields and sends tracking events to a server. Each event is built
 * as a JSON object and passed to HttpNetworkUtil.post, with a path from the API constants and a
 * TrackingHttpListener tagged with the event name. The event methods read the fields that init
 * fills, so init must run first. The account-level methods begin with guard checks that log a
 * warning and return without sending anything. init also starts a device-id lookup through
 * MiitHelper and a one-shot location request. Nothing synchronizes the shared static fields. The
 * enums supply currency and payment strings and codes, and a timer pair can schedule and cancel a
 * periodic task.
 */
package com.solsario.tracking.sdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.solsario.tracking.config.ConstConfig;
import com.solsario.tracking.listener.TrackingHttpListener;
import com.solsario.tracking.util.CommonUtil;
import com.solsario.tracking.util.HttpNetworkUtil;
import com.solsario.tracking.util.LocationUtil;
import com.solsario.tracking.util.LogUtil;
import com.solsario.tracking.util.MiitHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * <p>Project:Tracking</p>
 * <p>
 * 主要是对外接口相关的类
 */

@SuppressWarnings("all")
public class Tracking {

    private static final String TAG = "TrackingIO";
    /**
     * Assigned before it is validated, so a rejected empty key still replaces any earlier value.
     * Every account-level event method refuses to send while it is null or empty.
     */
    private static String m_appKey;  //appKey （标识产品的字符串）
    private static Context m_context;
    private static String m_android;
    private static String m_imei;
    /**
     * Becomes true only after the process checks pass. It guards the one-time openSdk and startup
     * posts: a later init call still reassigns the static fields but sends neither event again.
     */
    private static boolean isSDKInited = false;// 是否已经初始化

    public static String m_oaid;

    private static String m_aid;         //标识产品的字符串
    private static String m_cid;         //推广计划id
    private static String m_channel;     //渠道ID => 渠道包编号
    private static String m_subchannel;  //子渠道

    /**
     * Relative endpoint paths, passed to HttpNetworkUtil.post as its second argument; each event
     * method picks one.
     */
    private interface API {
        String GETTIME = "track/gettime";

        String STARTUP = "track/processEvent/startup";
        String INSTALL = "track/processEvent/acttime";
        String OPENSDK = "track/processEvent/openSdk";

        String REGISTER = "track/register";
        String LOGIN = "track/login";
        String CREATEROLE = "track/createrole";
        String ORDER = "track/order";
        String CONSUMER = "track/consumer";
        String LEVELUP = "track/levelup";
        String FINISHTASK = "track/finishtask";
        String RECHARGE = "track/recharge";

        String huawei = "ad/huawei/huawei_report";
        String innerad = "track/innerad";
        String oppo = "ad/oppo/oppo_report";
        String vivo = "ad/vivo/vivo_report";
    }

    /**
     * Period in milliseconds: 60000 / 2 = 30000 (30 s) in debug, 60000 * 5 = 300000 (5 min)
     * otherwise. As a static final, it is fixed when the class initializes, before any init call
     * sets ConstConfig.DebugMode, so the flag passed to init never changes it.
     */
    private static final int HEART_BEAT_TIME = ConstConfig.DebugMode ? (60000 / 2) : (60000 * 5);

    /**
     * The daemon flag (true) stops this timer from keeping the process's JVM alive; startHeartBeat
     * replaces it.
     */
    private static Timer m_heartBeatTimer = new Timer(true);
    private static TimerTask m_heartBeatTask = null;


    /**
     * @param context try to get context of application and cannot be null，otherwise the method can't init success.
     * @param appKey  App key, cannot be null or empty, otherwise the method can't init success.
     * @param channel channel automatically assigned to the parameters of the package channel
     */
    public static void init(Context context, String appKey, String aid, String cid, String channel, String subchannel, boolean DebugMode) {
        // setup debugging mode
        ConstConfig.DebugMode = DebugMode;
        // check app key
        m_appKey = appKey;
        // A null or empty key aborts here, before channel, aid and context are stored, so those
        // keep whatever values they had before.
        if (CommonUtil.isNullOrEmpty(m_appKey)) {
            Log.w(TAG, "Your appKey is incorrect! init failed!");
            return;
        }
        // check channel
        m_channel = channel;
        m_subchannel = subchannel;
        // Unlike the appKey check, the channel and aid checks only log; init goes on, and null or
        // empty values end up in every payload built from these fields.
        if (CommonUtil.isNullOrEmpty(m_channel)) {
            LogUtil.d(TAG, "Your m_channel is incorrect! init failed!");
        }
        // check aid
        m_aid = aid;
        m_cid = cid;
        if (CommonUtil.isNullOrEmpty(m_aid)) {
            LogUtil.d(TAG, "Your m_aid is incorrect! init failed!");
        }
        // check application context
        m_context = context.getApplicationContext();
        // The IMEI and Android id are read through CommonUtil as soon as the application context
        // is stored, before the process checks below.
        m_imei = CommonUtil.getImei(m_context);
        m_android = CommonUtil.getAndroid(m_context);
        if (m_context == null) {
            Log.e(TAG, "appContext can not be null!");
        }
        // only the main process may init
        String pkgName = CommonUtil.getPackageName(m_context);
        // Android's main process runs under the package name by default, so comparing the two
        // names rejects init from secondary processes. Such a call returns after the static fields
        // above have already been overwritten.
        String procName = CommonUtil.getProcessName(m_context, android.os.Process.myPid());

        if (procName == null) {
            Log.e(TAG, "processName is null! init FAILED!");
            return;
        }
        if (CommonUtil.isNullOrEmpty(pkgName)) {
            Log.e(TAG, "pkgName is unknown! init FAILED!");
            return;
        }
        if (!pkgName.equals(procName)) {
            Log.e(TAG, "Only main process can init sdk");
            return;
        }
        // check init
        Log.i(TAG, "Initial sdk successful!");
        // Success is logged before this check, so a repeated call logs success again but sends no
        // events.
        if (isSDKInited)
            return;
        isSDKInited = true;

        // track the sdk open event
        try {
            // Building or posting may throw; the exception is dropped, so a failure here does not
            // stop the device-id lookup or the startup event below.
            JSONObject param = new JSONObject();
            param.put("appKey", m_appKey);
            param.put("aid", m_aid);
            param.put("cid", m_cid);
            param.put("channel", m_channel);
            param.put("subchannel", m_subchannel);
            HttpNetworkUtil.post(m_context, API.OPENSDK, param, new TrackingHttpListener(m_context, "openSDK"));
        } catch (Exception e) {
        }
        // Each callback logs its id, and only the OAID is stored, into CommonUtil.oaid. The
        // startup post runs right after getDeviceIds returns, so whether the OAID is set by then
        // depends on when MiitHelper calls OnIdsOAID.
        MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAAID(@NonNull String aaid) {
                LogUtil.i("aaid: " + aaid);
            }

            @Override
            public void OnIdsOAID(@NonNull String oaid) {
                LogUtil.i("oaid: " + oaid);
                CommonUtil.oaid = oaid;
            }

            @Override
            public void OnIdsUUID(@NonNull String uuid) {
                LogUtil.i("udid: " + uuid);
            }

            @Override
            public void OnIdsVAID(@NonNull String vaid) {
                LogUtil.i("vaid: " + vaid);
            }
        });
        // Receives the context passed to init, not the stored application context.
        miitHelper.getDeviceIds(context);

        // track start up data
        try {
            LogUtil.i("============send startup event=========");
            JSONObject param = new JSONObject();
            param.put("appKey", m_appKey);
            param.put("aid", m_aid);
            param.put("cid", m_cid);
            param.put("channel", m_channel);
            param.put("subchannel", m_subchannel);

            // Same five fields as the openSdk payload; only the path and the listener tag differ.
            HttpNetworkUtil.post(m_context, API.STARTUP, param, new TrackingHttpListener(m_context, "startup"));
        } catch (Exception e) {
        }

        // 获取坐标
        LogUtil.d(Tracking.class.getSimpleName(), "@@@@@@@@@@@@@@@@requestUpdateLocationOnce");
        // Uses the LocationUtil instance obtained with the application context and asks for a
        // single position update.
        LocationUtil.getInstance(m_context).requestUpdateLocationOnce();
    }

    /**
     * Has no guard checks. Android's JSONObject.put removes the key when given null, so if init
     * has not run, the payload simply lacks those fields. The post uses the caller's context, but
     * the listener gets the stored m_context.
     */
    public static void innerAd(Context context) {
        try {
            JSONObject param = new JSONObject();
            param.put("appKey", m_appKey);
            param.put("aid", m_aid);
            param.put("cid", m_cid);
            param.put("channel", m_channel);
            param.put("subchannel", m_subchannel);
            HttpNetworkUtil.post(context, API.innerad, param, new TrackingHttpListener(m_context, "innerad"));
        } catch (Exception e) {
        }
    }

    /**
     * Each of the three vendor report methods sends only its two arguments, with no appKey or
     * channel fields and no validation.
     */
    public static void huawei_report(Context context, String cid, String installtime) {
        try {
            JSONObject param = new JSONObject();
            param.put("cid", cid);
            param.put("installtime", installtime);
            HttpNetworkUtil.post(context, API.huawei, param, new TrackingHttpListener(m_context, "huawei_channelinfo"));
        } catch (Exception e) {

        }
    }

    /**
     * Takes channelinfo where the other two report methods take cid, so its payload key differs.
     */
    public static void vivo_report(Context context, String channelinfo, String installtime) {
        try {
            JSONObject param = new JSONObject();
            param.put("channelinfo", channelinfo);
            param.put("installtime", installtime);
            HttpNetworkUtil.post(context, API.vivo, param, new TrackingHttpListener(m_context, "vivo_channelinfo"));
        } catch (Exception e) {

        }
    }

    public static void oppo_report(Context context, String cid, String installtime) {
        try {
            JSONObject param = new JSONObject();
            param.put("cid", cid);
            param.put("installtime", installtime);
            HttpNetworkUtil.post(context, API.oppo, param, new TrackingHttpListener(m_context, "oppo_channelinfo"));
        } catch (Exception e) {

        }
    }


    /**
     * register event [method]
     */
    public static void setRegister(String account) {
        // Checks run in order: context, appKey, then the arguments. The first failure logs and
        // returns before anything is stored or sent.
        if (m_context == null) {
            LogUtil.w("setRegister Error: Null context! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(m_appKey)) {
            LogUtil.w("setRegister Error: Invalid appKey! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(account)) {
            LogUtil.w("setRegister Error: Invalid account! Upload setRegister data failed!");
            return;
        }
        // Records the account locally under XML_ACCOUNT, passing it as both key and value, before
        // the post. The record is kept even if the post fails.
        XmlDataUtil.addString(m_context, XmlDataUtil.XML_ACCOUNT, account, account);
        try {
            JSONObject sendData = new JSONObject();
            sendData.put("appKey", m_appKey);
            sendData.put("aid", m_aid);
            sendData.put("cid", m_cid);
            sendData.put("channel", m_channel);
            sendData.put("subchannel", m_subchannel);
            sendData.put("uid", account);
            HttpNetworkUtil.post(m_context, API.REGISTER, sendData, new TrackingHttpListener(m_context, "register"));
        } catch (Exception e) {
        }
    }

    /**
     * login event [method]
     */
    public static void setLogin(String account, String roleId) {
        if (m_context == null) {
            LogUtil.w("setLogin Error: Null context! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(m_appKey)) {
            LogUtil.w("setLogin Error: Invalid appKey! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(account)) {
            LogUtil.w("setLogin Error: Invalid account! Upload setLogin data failed!");
            return;
        }
        if (CommonUtil.isNullOrEmpty(roleId)) {
            LogUtil.w("setLogin Error: Invalid role! Upload setLogin data failed!");
            return;
        }
        // Stores one combined value under the fixed KEY_LOGIN, e.g. account "u42" with role "7"
        // gives "u42_7".
        XmlDataUtil.addString(m_context, XmlDataUtil.XML_LOGIN, XmlDataUtil.KEY_LOGIN, account + "_" + roleId);
        try {
            JSONObject sendData = new JSONObject();
            sendData.put("appKey", m_appKey);
            sendData.put("aid", m_aid);
            sendData.put("cid", m_cid);
            sendData.put("channel", m_channel);
            sendData.put("subchannel", m_subchannel);
            sendData.put("uid", account);
            sendData.put("roleId", roleId);
            HttpNetworkUtil.post(m_context, API.LOGIN, sendData, new TrackingHttpListener(m_context, "setLogin"));
        } catch (Exception e) {

        }
    }

    /**
     * createrole event [method]
     */
    public static void setCreateRole(String account, String roleId) {
        if (m_context == null) {
            LogUtil.w("setCreateRole Error: Null context! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(m_appKey)) {
            LogUtil.w("setCreateRole Error: Invalid appKey! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(account)) {
            LogUtil.w("setCreateRole Error: Invalid account! Upload setCreateRole data failed!");
            return;
        }
        if (CommonUtil.isNullOrEmpty(roleId)) {
            LogUtil.w("setCreateRole Error: Invalid role! Upload setCreateRole data failed!");
            return;
        }

        // Uses "account_roleId" as the key and roleId as the value, the reverse of the login
        // record's layout.
        XmlDataUtil.addString(m_context, XmlDataUtil.XML_ROLE, account + "_" + roleId, roleId);

        // 立即发送数据
        try {
            JSONObject sendData = new JSONObject();
            sendData.put("appKey", m_appKey);
            sendData.put("aid", m_aid);
            sendData.put("cid", m_cid);
            sendData.put("channel", m_channel);
            sendData.put("subchannel", m_subchannel);
            sendData.put("uid", account);
            sendData.put("roleId", roleId);
            HttpNetworkUtil.post(m_context, API.CREATEROLE, sendData, new TrackingHttpListener(m_context, "setCreateRole"));
        } catch (Exception e) {

        }
    }

    /**
     * LevelUp event [method]
     */
    public static void setRoleUpLevel(String account, String roleId, int level) {
        if (m_context == null) {
            LogUtil.w("setLevel Error: Null context! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(m_appKey)) {
            LogUtil.w("setLevel Error: Invalid appKey! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(account)) {
            LogUtil.w("setLevel Error: Invalid account! Upload setLevel data failed!");
            return;
        }
        if (CommonUtil.isNullOrEmpty(roleId)) {
            LogUtil.w("setLevel Error: Invalid role! Upload setLevel data failed!");
            return;
        }
        // Only positive levels are sent: level 0 or -1 returns here with a warning.
        if (level <= 0) {
            LogUtil.w("setLevel Error: Invalid level, must > 0! Upload setLevel data failed!");
            return;
        }
        try {
            JSONObject sendData = new JSONObject();
            sendData.put("appKey", m_appKey); // Tracking generates the appKey identification product string
            sendData.put("aid", m_aid);
            sendData.put("cid", m_cid);
            sendData.put("channel", m_channel);
            sendData.put("subchannel", m_subchannel);
            sendData.put("uid", account); // account
            sendData.put("roleId", roleId); // role id
            sendData.put("level", level); // upgrade to number
            HttpNetworkUtil.post(m_context, API.LEVELUP, sendData, new TrackingHttpListener(m_context, "setLevel"));
        } catch (Exception e) {
            // Unlike most methods here, which drop the exception silently, this one prints its
            // stack trace.
            e.printStackTrace();
        }
    }

    /**
     * FinishTask event [method]
     */
    public static void setFinishTask(String account, String roleId, int taskId) {
        if (m_context == null) {
            LogUtil.w("setTask Error: Null context! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(m_appKey)) {
            LogUtil.w("setTask Error: Invalid appKey! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(account)) {
            LogUtil.w("setTask Error: Invalid account! Upload setTask data failed!");
            return;
        }
        if (CommonUtil.isNullOrEmpty(roleId)) {
            LogUtil.w("setTask Error: Invalid role! Upload setTask data failed!");
            return;
        }
        // taskId must be positive; 0 is rejected the same way as a missing account.
        if (taskId <= 0) {
            LogUtil.w("setTask Error: Invalid taskId,must > 0! Upload setTask data failed!");
            return;
        }
        try {
            JSONObject sendData = new JSONObject();
            sendData.put("appKey", m_appKey); // Tracking generates the appKey identification product string
            sendData.put("aid", m_aid);
            sendData.put("cid", m_cid);
            sendData.put("channel", m_channel);
            sendData.put("subchannel", m_subchannel);
            sendData.put("uid", account); // account
            sendData.put("roleId", roleId); // role id
            sendData.put("taskId", taskId); // task id of completion
            HttpNetworkUtil.post(m_context, API.FINISHTASK, sendData, new TrackingHttpListener(m_context, "setTask"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setConsumer event [method]
     */
    public static void setConsumer(String account, String roleId, int goodsId, double goodsPrice, double goodsCost) {
        if (m_context == null) {
            LogUtil.w("setConsumer Error: Null context! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(m_appKey)) {
            LogUtil.w("setConsumer Error: Invalid appKey! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(account)) {
            LogUtil.w("setConsumer Error: Invalid account! Upload setConsumer data failed!");
            return;
        }
        if (CommonUtil.isNullOrEmpty(roleId)) {
            LogUtil.w("setConsumer Error: Invalid role! Upload setConsumer data failed!");
            return;
        }
        // Only goodsId is range-checked. goodsPrice and goodsCost are sent as given, including
        // zero or negative values.
        if (goodsId <= 0) {
            LogUtil.w("setConsumer Error: Invalid goodsId, must > 0! Upload setConsumer data failed!");
            return;
        }
        try {
            JSONObject sendData = new JSONObject();
            sendData.put("appKey", m_appKey); // Tracking generates the appKey identification product string
            sendData.put("aid", m_aid);
            sendData.put("cid", m_cid);
            sendData.put("channel", m_channel);
            sendData.put("subchannel", m_subchannel);
            sendData.put("uid", account); // account
            sendData.put("roleId", roleId); // role id
            sendData.put("goodsId", goodsId);         // id purchase
            sendData.put("goodsPrice", goodsPrice);     // the purchase of the price
            sendData.put("goodsCost", goodsCost);

            HttpNetworkUtil.post(m_context, API.CONSUMER, sendData, new TrackingHttpListener(m_context, "setConsumer"));
        } catch (Exception e) {

        }
    }

    /**
     * setPaymentStart event [method]
     */
    public static void setRechargeStart(String account, String roleId, String orderId, String paymentType, String currencyType, double currencyAmount) {
        // The account and roleId arguments are not validated here; a null value leaves its key out
        // of the JSON object.
        if (m_context == null) {
            LogUtil.w("setPaymentStart Error: Null context! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(m_appKey)) {
            LogUtil.w("setPaymentStart Error: Invalid appKey! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(orderId)) {
            LogUtil.w("setPaymentStart Error: Invalid orderId! Upload setOrder data failed!");
            return;
        }
        if (CommonUtil.isNullOrEmpty(paymentType)) {
            LogUtil.w("setOrder Error: Invalid paymentType! Upload setOrder data failed!");
            // Not an abort, despite the message: an empty paymentType is replaced with "FREE" from
            // PaymentTypeEnum and processing continues.
            paymentType = PaymentTypeEnum.FREE.getPaymentType();
        }
        if (CommonUtil.isNullOrEmpty(currencyType)) {
            LogUtil.w("setPaymentStart Error: Invalid currencyType! Upload setOrder data failed!");
            return;
        }
        // Rejects zero and negatives; NaN passes, because NaN <= 0 is false.
        if (currencyAmount <= 0) {
            LogUtil.w("setPaymentStart Error: "
                    + " setOrder Error: param currencyAmount cannot <= 0! "
                    + "Upload setOrder data failed!");
            return;
        }
        try {
            JSONObject sendData = new JSONObject();
            sendData.put("appKey", m_appKey); // Tracking generates the appKey identification product string
            sendData.put("aid", m_aid);
            sendData.put("cid", m_cid);
            sendData.put("channel", m_channel);
            sendData.put("subchannel", m_subchannel);
            sendData.put("uid", account); // account
            sendData.put("roleId", roleId); // role id
            sendData.put("orderId", orderId);           // order id
            sendData.put("paymentType", paymentType);        // payment type
            sendData.put("currencyType", currencyType);            //currency type
            sendData.put("currencyAmount", currencyAmount);    // currency amount
        } catch (Exception e) {

        }
    }

    /**
     * setPaymentEnd event [method]
     */
    public static void setRechargeEnd(String account, String roleId, String orderId, int goodsId, String paymentType, String currencyType, double currencyAmount) {
        // Has the same guards as setRechargeStart: an empty paymentType becomes "FREE", while
        // orderId, currencyType and amount abort. goodsId is sent unchecked under the key
        // "payGoodsId".
        if (m_context == null) {
            LogUtil.w("setOrder Error: Null context! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(m_appKey)) {
            LogUtil.w("setOrder Error: Invalid appKey! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(orderId)) {
            LogUtil.w("setOrder Error: Invalid orderId! Upload setOrder data failed!");
            return;
        }
        if (CommonUtil.isNullOrEmpty(paymentType)) {
            LogUtil.w("setOrder Error: Invalid paymentType! Upload setOrder data failed!");
            paymentType = PaymentTypeEnum.FREE.getPaymentType();
        }
        if (CommonUtil.isNullOrEmpty(currencyType)) {
            LogUtil.w("setOrder Error: Invalid currencyType! Upload setOrder data failed!");
            return;
        }
        if (currencyAmount <= 0) {
            LogUtil.w("setOrder Error: "
                    + " setOrder Error: param currencyAmount cannot <= 0! "
                    + "Upload setOrder data failed!");
            return;
        }
        try {
            JSONObject sendData = new JSONObject();
            sendData.put("appKey", m_appKey); // Tracking generates the appKey identification product string
            sendData.put("aid", m_aid);
            sendData.put("cid", m_cid);
            sendData.put("channel", m_channel);
            sendData.put("subchannel", m_subchannel);
            sendData.put("uid", account); // account
            sendData.put("roleId", roleId); // role id
            sendData.put("orderId", orderId);  // order id
            sendData.put("payGoodsId", goodsId);        // payment item id
            sendData.put("paymentType", paymentType);         // payment type
            sendData.put("currencyType", currencyType);            // currency type
            sendData.put("currencyAmount", currencyAmount);    // money amount
            HttpNetworkUtil.post(m_context, API.RECHARGE, sendData, new TrackingHttpListener(m_context, "setPaymentStart"));
        } catch (Exception e) {

        }
    }


    /**
     * setOrder event [method]
     */
    public static void setOrder(String account, String roleId , String orderId, String currencyType, double currencyAmount) {
        // Checks orderId, currencyType and amount but not account or roleId, and the payload has
        // no paymentType field.
        if (m_context == null) {
            LogUtil.w("setOrder Error: Null context! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(m_appKey)) {
            LogUtil.w("setOrder Error: Invalid appKey! Did you call the method 'init'?");
            return;
        }
        if (CommonUtil.isNullOrEmpty(orderId)) {
            LogUtil.w("setOrder Error: Invalid orderId! Upload setOrder data failed!");
            return;
        }
        if (CommonUtil.isNullOrEmpty(currencyType)) {
            LogUtil.w("setOrder Error: Invalid currencyType! Upload setOrder data failed!");
            return;
        }
        if (currencyAmount <= 0) {
            LogUtil.w("setOrder Error: "
                    + " setOrder Error: param currencyAmount cannot <= 0! "
                    + "Upload setOrder data failed!");
            return;
        }
        try {
            JSONObject sendData = new JSONObject();
            sendData.put("appKey", m_appKey); // Tracking generates the appKey identification product string
            sendData.put("aid", m_aid);
            sendData.put("cid", m_cid);
            sendData.put("channel", m_channel);
            sendData.put("subchannel", m_subchannel);
            sendData.put("uid", account); // account
            sendData.put("roleId", roleId); // role id
            sendData.put("orderId", orderId);       // order id
            sendData.put("currencyType", currencyType);   // currency type
            sendData.put("currencyAmount", currencyAmount); // currency amount
            HttpNetworkUtil.post(m_context, API.ORDER, sendData, new TrackingHttpListener(m_context, "setOrder"));
        } catch (Exception e) {

        }
    }


    /**
     * 货币类型
     */
    public enum CurrencyTypeEnum {
        /**
         * getCurrencyType returns the code string, e.g. USD gives "USD", in the form the
         * currencyType parameters take. The numeric codes match declaration order, 0 through 10.
         */
        CNY("CNY",0),//人民币
        HKD("HKD",1),//港币
        JPY("JPY",2),//日元
        CAD("CAD",3),//加币
        KRW("KRW",4),//韩币
        GBP("GBP",5),//英镑
        TWD("TWD",6),//台币
        USD("USD",7),//美元
        EUR("EUR",8),//欧元
        VND("VND",9),//越南元
        BRL("BRL",10),//巴西雷亚尔
        ;

        private String currencyType;
        private int currencyCode;

        private CurrencyTypeEnum(String currencyType, int currencyCode) {
            this.currencyType = currencyType;
            this.currencyCode = currencyCode;
        }

        public int getCurrencyCode() {
            return this.currencyCode;
        }

        public String getCurrencyType() {
            return this.currencyType;
        }
    }

    /**
     * 支付方式
     */
    public enum PaymentTypeEnum {
        /**
         * FREE is the value the recharge methods use when paymentType is empty, sent as the string
         * "FREE".
         */
        UNIONPAY("UNIONPAY",0),
        APPLE("APPLE",1),
        FREE("FREE",2),
        GOOGLE("GOOGLE",3),
        ;

        private String paymentType;
        private int paymentCode;
        PaymentTypeEnum(String paymentType, int paymentCode) {
            this.paymentType = paymentType;
            this.paymentCode = paymentCode;
        }

        public int getPaymentCode() {
            return paymentCode;
        }

        public String getPaymentType() {
            return paymentType;
        }
    }


    /**
     * the heart beat task of app
     */
    private static void sendFailureRecord() {
    }

    /**
     * the heart beat of app
     */
    private static void startHeartBeat(Context context) {
        // A null context returns before any timer state is touched.
        if(context == null){
            return;
        }
        // cancel old heart-beat
        stopHeartBeat();
        // stopHeartBeat has just nulled the timer, so a new daemon Timer is made here. A cancelled
        // Timer throws IllegalStateException on schedule, so it cannot be reused.
        if (m_heartBeatTimer == null) {
            m_heartBeatTimer = new Timer(true);
        } else {
            m_heartBeatTimer.cancel();
            m_heartBeatTimer = new Timer(true);
        }
        // create heart-beat task
        if (m_heartBeatTask == null) {
            m_heartBeatTask = new TimerTask() {
                @Override
                public void run() {
                    sendFailureRecord();
                }
            };
        }
        // first run after one second, then every HEART_BEAT_TIME
        if (m_heartBeatTimer != null && m_heartBeatTask != null) {
            try {
                // Timer.schedule with a period uses fixed-delay timing, so each run starts
                // HEART_BEAT_TIME ms after the previous one began, drifting if a run is late. Any
                // IllegalStateException is dropped.
                m_heartBeatTimer.schedule(m_heartBeatTask, 1000, HEART_BEAT_TIME);
            } catch (Exception e) {
            }

        }

    }

    /**
     * Stop app heart beat.
     */
    private static void stopHeartBeat() {
        // stop network timer
        if (m_heartBeatTimer != null) {
            // cancel discards queued runs but lets a run already in progress finish. Nulling the
            // field forces startHeartBeat to create a new timer.
            m_heartBeatTimer.cancel();
            m_heartBeatTimer = null;
        }
        if (m_heartBeatTask != null){
            m_heartBeatTask.cancel();
            m_heartBeatTask = null;
        }

    }

}
