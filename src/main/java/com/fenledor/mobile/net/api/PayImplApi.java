/*
 * Builds signed order requests from ZwPayParams and the current ZWToken and posts them through
 * ZwHttpUtil, plus a status check by order ID. getAuthOrder and getOrder put identical fields in
 * the same order and differ only in path, channel/order versus order/create. A field added to one
 * of them is therefore absent from the other unless it is added there as well.
 */
package com.fenledor.mobile.net.api;

import android.app.Activity;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.base.BaseHasMap;
import com.fenledor.mobile.net.utils.ZwHttpUtil;
import com.fenledor.mobile.utils.Md5Utils;

import java.util.SortedMap;

public class PayImplApi {

    public static <T> void getAuthOrder(Activity activity, ZwPayParams payParams, ZwHttpCallback<T> callback) {
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(activity);
        // The user comes from the current ZWToken; a null token throws NullPointerException before
        // the request is built.
        params.put("user_id", "" + ZwSDK.getInstance().getZWToken().getUserID());
        params.put("username", ZwSDK.getInstance().getZWToken().getUsername());
        params.put("product_id", payParams.getProductId());
        params.put("product_name", payParams.getProductName());
        params.put("productdesc", payParams.getProductDesc());
        // Concatenation writes the price in Java's default text form, so an int 600 becomes "600"
        // and a double 6.0 becomes "6.0"; that exact string is what is signed and sent.
        params.put("money", "" + payParams.getPrice());
        params.put("roleid", payParams.getRoleId());
        params.put("rolename", payParams.getRoleName());
        params.put("rolelevel", "" + payParams.getRoleLevel());
        params.put("cp_order_id", payParams.getOrderID());
        params.put("server_id", payParams.getServerId());
        params.put("server_name", payParams.getServerName());
        params.put("extension", payParams.getExtension());
        params.put("sign", Md5Utils.sign(params));
        ZwHttpUtil.getInstance().post("channel/order", params, callback);
    }


    public static <T> void getOrder(Activity activity, ZwPayParams payParams, ZwHttpCallback<T> callback) {
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(activity);
        params.put("user_id", "" + ZwSDK.getInstance().getZWToken().getUserID());
        params.put("username", ZwSDK.getInstance().getZWToken().getUsername());
        params.put("product_id", payParams.getProductId());
        params.put("product_name", payParams.getProductName());
        params.put("productdesc", payParams.getProductDesc());
        params.put("money", "" + payParams.getPrice());
        params.put("roleid", payParams.getRoleId());
        params.put("rolename", payParams.getRoleName());
        params.put("rolelevel", "" + payParams.getRoleLevel());
        params.put("cp_order_id", payParams.getOrderID());
        params.put("server_id", payParams.getServerId());
        params.put("server_name", payParams.getServerName());
        params.put("extension", payParams.getExtension());
        // Signed over every field above plus the base info; the sorted map iterates in key order,
        // whatever order the puts were made in.
        params.put("sign", Md5Utils.sign(params));
        ZwHttpUtil.getInstance().post("order/create", params, callback);
    }

    public static <T> void checkOrder(String order, ZwHttpCallback<T> callback) {
        // Only the order ID is added; the context comes from the ZwSDK singleton because no
        // activity is passed.
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(ZwSDK.getInstance().getContext());
        params.put("orderid", order);
        params.put("sign", Md5Utils.sign(params));
        ZwHttpUtil.getInstance().post("order/check", params, callback);
    }

}
