/*
 * Callbacks an Application-level proxy receives for create, terminate and configuration change
 * events.
 */
package com.fenledor.game.sdk;

import android.content.res.Configuration;

/**
 * Application 生命周期回调
 */
public interface ZwApplicationListener {
    void onProxyCreate();

    void onProxyTerminate();

    void onProxyConfigurationChanged(Configuration config);
}
