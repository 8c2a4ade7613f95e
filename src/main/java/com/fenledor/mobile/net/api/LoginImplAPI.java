/*
 * Wraps each account endpoint in one static method: login, registration, password changes,
 * verification codes, phone and ID binding, and role reporting. Every method follows the same
 * order. It starts from the common base-info map, adds its own fields, puts an MD5 sign computed
 * over the sorted map last, then posts to its path through the ZwHttpUtil singleton. Most methods
 * take the context from the ZwSDK singleton; quickLogin uses the activity it is given. Replies go
 * straight to the caller's ZwHttpCallback, and nothing here reads them.
 */
package com.fenledor.mobile.net.api;

import android.app.Activity;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.base.BaseHasMap;
import com.fenledor.mobile.net.utils.ZwHttpUtil;
import com.fenledor.mobile.utils.Md5Utils;

import java.util.SortedMap;

public class LoginImplAPI {

    /**
     * 登录
     *
     * @param account
     * @param password
     * @param callback
     * @param <T>
     */
    public static <T> void login(String account, String password, ZwHttpCallback<T> callback) {
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(ZwSDK.getInstance().getContext());
        params.put("username", account);
        params.put("password", password);
        // sign is put after username and password so both are covered; a field added after this
        // line would be sent unsigned.
        params.put("sign", Md5Utils.sign(params));

        ZwHttpUtil.getInstance().post("user/login", params, callback);
    }


    /**
     * 渠道快速登录
     *
     * @param callback
     * @param <T>
     */
    public static <T> void switchLogin(ZwHttpCallback<T> callback) {
        // No user fields are added, so the request carries only the base info and its signature.
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(ZwSDK.getInstance().getContext());
        params.put("sign", Md5Utils.sign(params));
        ZwHttpUtil.getInstance().post("user/channelfixlogin", params, callback);
    }


    /**
     * 快速登录
     *
     * @param activity
     * @param callback
     * @param <T>
     */
    public static <T> void quickLogin(Activity activity, ZwHttpCallback<T> callback) {
        // Unlike the other methods, the context comes from the passed activity, not from the ZwSDK
        // singleton.
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(activity);
        params.put("sign", Md5Utils.sign(params));
        ZwHttpUtil.getInstance().post("user/randUser", params, callback);
    }

    /**
     * 注册
     *
     * @param account
     * @param password
     * @param callback
     * @param <T>
     */
    public static <T> void userRegister(String account, String password, ZwHttpCallback<T> callback) {
        // The fields are the same as login's; only the path, user/reg, tells the two requests
        // apart.
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(ZwSDK.getInstance().getContext());
        params.put("username", account);
        params.put("password", password);
        params.put("sign", Md5Utils.sign(params));

        ZwHttpUtil.getInstance().post("user/reg", params, callback);
    }

    /**
     * 修改密码
     *
     * @param account
     * @param oldPassword
     * @param newPassword
     * @param comPassword
     * @param callback
     * @param <T>
     */
    public static <T> void modifyPassword(String account, String oldPassword, String newPassword, String comPassword, ZwHttpCallback<T> callback) {
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(ZwSDK.getInstance().getContext());
        params.put("username", account);
        // The old password goes under the same "password" key that login uses; newPassword and
        // comPassword are both sent as given, and nothing here compares them.
        params.put("password", oldPassword);
        params.put("new_password", newPassword);
        params.put("confirm_password", comPassword);
        params.put("sign", Md5Utils.sign(params));

        ZwHttpUtil.getInstance().post("user/editpwd", params, callback);
    }

    /**
     * 获取验证码
     *
     * @param phone    手机号码
     * @param codeType "findpwd" 找回密码,
     *                 "bindphone" 绑定手机号,
     * @param callback
     * @param <T>
     */
    public static <T> void getCode(String phone, String codeType, ZwHttpCallback<T> callback) {
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(ZwSDK.getInstance().getContext());
        params.put("phone", phone);
        // codeType is passed through untouched; the javadoc lists findpwd and bindphone, the
        // values that forgetPassword and bindingPhone fix for their own requests.
        params.put("code_type", codeType);
        params.put("sign", Md5Utils.sign(params));

        ZwHttpUtil.getInstance().post("user/sendCode", params, callback);
    }

    /**
     * 手机号码注册
     *
     * @param phone
     * @param code
     * @param codeType
     * @param password
     * @param callback
     * @param <T>
     */
    public static <T> void phoneRegister(String phone, String code, String codeType, String password, ZwHttpCallback<T> callback) {
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(ZwSDK.getInstance().getContext());
        params.put("phone", phone);
        params.put("code", code);
        // Here the code type comes from the caller, unlike forgetPassword and bindingPhone, which
        // fix it.
        params.put("code_type", codeType);
        params.put("password", password);
        params.put("sign", Md5Utils.sign(params));

        ZwHttpUtil.getInstance().post("user/phoneReg", params, callback);
    }


    /**
     * 手机号码重置密码
     *
     * @param phone
     * @param code
     * @param newPassword
     * @param callback
     * @param <T>
     */
    public static <T> void forgetPassword(String phone, String code, String newPassword, ZwHttpCallback<T> callback) {
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(ZwSDK.getInstance().getContext());
        params.put("phone", phone);
        params.put("code", code);
        // Fixed to findpwd, the type getCode's javadoc gives for password recovery.
        params.put("code_type", "findpwd");
        params.put("password", newPassword);
        params.put("sign", Md5Utils.sign(params));

        ZwHttpUtil.getInstance().post("user/phonepwdReset", params, callback);
    }


    /**
     * 绑定手机号码
     *
     * @param userID
     * @param phone
     * @param code
     * @param callback
     * @param <T>
     */
    public static <T> void bindingPhone(String userID, String phone, String code, ZwHttpCallback<T> callback) {
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(ZwSDK.getInstance().getContext());
        params.put("user_id", userID);
        params.put("phone", phone);
        params.put("code", code);
        // Fixed to bindphone, the type getCode's javadoc gives for binding a phone.
        params.put("code_type", "bindphone");
        params.put("sign", Md5Utils.sign(params));

        ZwHttpUtil.getInstance().post("user/bindPhone", params, callback);
    }

    /**
     * 渠道提交游戏信息
     *
     * @param data
     * @param callback
     * @param <T>
     */
    public static <T> void submitExtraData(ZwUserExtraData data, ZwHttpCallback<T> callback) {
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(ZwSDK.getInstance().getContext());
        // User ID and name come from the current ZWToken, not from data; a null token throws
        // NullPointerException here before anything is sent.
        params.put("user_id", "" + ZwSDK.getInstance().getZWToken().getUserID());
        params.put("username", ZwSDK.getInstance().getZWToken().getUsername());
        params.put("logtype", data.getDataType());
        params.put("roleid", data.getRoleID());
        params.put("rolelevel", data.getRoleLevel());
        params.put("rolename", data.getRoleName());
        // Concatenation with "" turns the server ID into text, so an ID of 3 is sent as "3",
        // because the map holds only strings.
        params.put("serverid", data.getServerID() + "");
        params.put("server_name", data.getServerName());
        params.put("sign", Md5Utils.sign(params));

        ZwHttpUtil.getInstance().post("user/gamelog", params, callback);
    }


    /**
     * 实名注册 接口:
     *
     * @param userID
     * @param realName
     * @param idcard
     * @param callback
     */
    public static <T> void bindingCard(String userID, String realName, String idcard, ZwHttpCallback<T> callback) {
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(ZwSDK.getInstance().getContext());
        params.put("user_id", userID);
        params.put("real_name", realName);
        params.put("idcard", idcard);
        // The signature covers user_id, real_name and idcard together with the base fields.
        params.put("sign", Md5Utils.sign(params));
        ZwHttpUtil.getInstance().post("user/bindIdcard", params, callback);
    }

}
