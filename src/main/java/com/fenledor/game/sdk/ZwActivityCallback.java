/*
 * Declares the Activity lifecycle, back key, focus, configuration, activity result and permission
 * result hooks that a channel plugin implements, so a host Activity can forward each callback with
 * the same arguments Android passed it.
 */
package com.fenledor.game.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity 生命周期回调，渠道插件注册
 */
public interface ZwActivityCallback {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onBackPressed();

    void onWindowFocusChanged(boolean hasFocus);

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
