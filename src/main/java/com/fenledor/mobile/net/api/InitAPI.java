/*
 * Builds signed parameter maps for SDK initialization and crash-log upload and posts them through
 * ZwHttpUtil, leaving the reply to the caller's ZwHttpCallback.
 */
package com.fenledor.mobile.net.api;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwSDKTools;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.base.BaseHasMap;
import com.fenledor.mobile.net.utils.ZwHttpUtil;
import com.fenledor.mobile.utils.Md5Utils;

import java.util.SortedMap;

public class InitAPI {

    public static <T> void initSDK(Activity activity, int serverType, ZwHttpCallback<T> callback) {
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(activity);
        params.put("install", "" + serverType);
        // sign is computed over every key already in the sorted map and is put last, so any key
        // added after it would fall outside the signature.
        params.put("sign", Md5Utils.sign(params));

        ZwHttpUtil.getInstance().post("game/init", params, callback);
    }



    public static <T> void crashLog(Context context, String message, ZwHttpCallback<T> callback) {
        // The shared static ZwBaseInfo fields are overwritten on every crash report, before the
        // parameter map is built.
        ZwBaseInfo.gGame_id = ZwSDKTools.getMetaData(context, "zw_game_id");
        ZwBaseInfo.gGame_pkg = ZwSDKTools.getMetaData(context, "zw_game_pkg");
        ZwBaseInfo.gPartner_id = ZwSDKTools.getMetaData(context, "zw_partner_id");
        ZwBaseInfo.gAd_mark = ZwSDK.getInstance().getMarkID();

        SortedMap<String, String> params = BaseHasMap.getBaseInfo(context);
        // Base64.DEFAULT wraps its output with line breaks, and getBytes uses the platform
        // charset; a null message throws NullPointerException before anything is sent.
        Log.e("fenledor", "error: " + Base64.encodeToString(message.getBytes(), Base64.DEFAULT));
        params.put("log_data", Base64.encodeToString(message.getBytes(), Base64.DEFAULT));
        params.put("log_type", "shantui_log");
        params.put("sign", Md5Utils.sign(params));
        ZwHttpUtil.getInstance().post("game/pushsdklog", params, callback);
    }


}
