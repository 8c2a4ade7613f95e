/*
 * Acts as the facade the game calls. Init, login, logout, pay, extra data and exit are forwarded
 * to ZwConnectSDK, orientation goes to ZwControlCenter, and Activity lifecycle events go to ZwSDK.
 * Resume and pause are also reported to AppLog, and permission results go to PermissionsUtils
 * before ZwSDK. service builds a customer service page URL from ZwBaseInfo globals and opens it in
 * a web activity.
 */
package com.fenledor.mobile.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.mobile.activity.ZwCommonWebActivity;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.toutiao.ToutiaoSDK;
import com.fenledor.mobile.utils.PermissionsUtils;

public class ZwPlatform {
    /**
     * These values are read by ZwControlCenter.setScreenOrientation. AUTO has no case of its own
     * there and maps to SENSOR through the default.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    public static final int SCREEN_ORIENTATION_AUTO = 2;
    public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 3;

    /**
     * Created lazily on the first getInstance call.
     */
    private static ZwPlatform instance;
    private boolean mIsMoreAct = false;

    public static ZwPlatform getInstance() {
        if (instance == null) {
            instance = new ZwPlatform();
        }
        return instance;
    }

    public ZwPlatform() {

    }

    public void init(final Activity act, final ZwInitListener l) {
        // ToutiaoSDK starts only on API 23 and above; ZwConnectSDK initialisation runs on every
        // version.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            ToutiaoSDK.getInstance().initSDK(act);
        }
        ZwConnectSDK.getInstance().initSDK(act, l);
    }

    public void login(final Activity act) {
        ZwConnectSDK.getInstance().loginSDK(act);
    }

    public void logout(Activity act) {
        ZwConnectSDK.getInstance().logout(act);
    }

    public void queryAntiAddiction(Activity act) {

    }

    public void submitExtraData(ZwUserExtraData extraData) {
        ZwConnectSDK.getInstance().submitExtraData(extraData);
    }

    public void exitSDK(Activity act) {
        ZwConnectSDK.getInstance().exitSDK(act);
    }

    public void pay(final Activity act, ZwPayParams zwPayParams) {
        ZwConnectSDK.getInstance().pay(act, zwPayParams);
    }

    public void service(Activity act) {
        StringBuffer sb = new StringBuffer();
        // Builds a query string such as user_id=…&game_id=…&game_pkg=…&partner_id=…, with no
        // trailing separator. It needs ZwControlCenter.initAppInfo to have filled the globals
        // first.
        sb.append("user_id").append("=").append(ZwSDK.getInstance().getSDKUserID()).append("&");
        sb.append("game_id").append("=").append(ZwBaseInfo.gGame_id).append("&");
        sb.append("game_pkg").append("=").append(ZwBaseInfo.gGame_pkg).append("&");
        sb.append("partner_id").append("=").append(ZwBaseInfo.gPartner_id);

        Intent intent = new Intent(act, ZwCommonWebActivity.class);
        // The full address is passed to ZwCommonWebActivity as the "url" extra.
        intent.putExtra("url", "https://sdk.example/v1/game/gamekefu?" + sb);
        act.startActivity(intent);
    }

    public void zwSetScreenOrientation(int orientation) {
        ZwControlCenter.getInstance().setScreenOrientation(orientation);
    }

    public String getZwSdkVersion() {
        // Returns the static version string held in ZwBaseInfo.
        return ZwBaseInfo.version;
    }

    public void onLauncherCreate(Activity act) {

    }

    public void onLauncherNewIntent(Intent newIntent) {

    }

    public void onLauncherResume(Activity act) {

    }

    public void onCreate(Activity act) {
        Log.e("sdkcore", "onCreate");
        ZwSDK.getInstance().onCreate();
    }

    public void onStart(Activity act) {
        Log.e("sdkcore", "onStart");
        ZwSDK.getInstance().onStart();
    }

    public void onResume(final Activity act) {
        Log.e("sdkcore", "onResume");
        // AppLog is notified before ZwSDK; onPause below keeps the same order.
        AppLog.onResume(act);
        ZwSDK.getInstance().onResume();
    }

    public void onPause(final Activity act) {
        Log.e("sdkcore", "onPause");
        AppLog.onPause(act);
        ZwSDK.getInstance().onPause();
    }

    public void onStop(Activity act) {
        Log.e("sdkcore", "onStop");
        ZwSDK.getInstance().onStop();
    }

    public void onDestroy(Activity act) {
        Log.e("sdkcore", "onDestroy");
        ZwSDK.getInstance().onDestroy();
    }

    public void onRestart(Activity act) {
        Log.e("sdkcore", "onRestart");
        ZwSDK.getInstance().onRestart();
    }

    public void onBackPressed() {
        Log.e("sdkcore", "onBackPressed");
        ZwSDK.getInstance().onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.e("sdkcore", "onConfigurationChanged");
        ZwSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionResult(final Activity act, int requestCode, String[] permissions, int[] grantResults) {
        Log.e("sdkcore", "onRequestPermissionResult");
        // PermissionsUtils handles the result before ZwSDK receives the same arguments.
        PermissionsUtils.getInstance().onRequestPermissionsResult(act, requestCode, permissions, grantResults);
        ZwSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public void onNewIntent(Intent intent) {
        Log.e("sdkcore", "onNewIntent");
        ZwSDK.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("sdkcore", "onActivityResult");
        ZwSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.e("sdkcore", "onWindowFocusChanged");
        ZwSDK.getInstance().onWindowFocusChanged(hasFocus);
    }
}
