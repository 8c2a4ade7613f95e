/*
 * Sends a channel's login payload to the server's channel auth endpoint, together with base device
 * and app parameters and a signature.
 */
package com.fenledor.game.sdk.net;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.base.BaseHasMap;
import com.fenledor.mobile.net.utils.ZwHttpUtil;
import com.fenledor.mobile.utils.Md5Utils;

import java.util.SortedMap;

/**
 * 渠道登录认证
 */
public class ZwProxyImplApi {

    /**
     * 把渠道的登录数据交给服务器认证
     */
    public static <T> void zwAuth(String loginData, ZwHttpCallback<T> callback) {
        // A SortedMap iterates in key order, which gives the signer a stable parameter order.
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(ZwSDK.getInstance().getContext());
        params.put("login_data", loginData);
        // Signed after login_data is added, so the signature covers it, and before sign itself is
        // put in.
        params.put("sign", Md5Utils.sign(params));
        ZwHttpUtil.getInstance().post("user/channelAuth", params, callback);
    }
}
