/*
 * Application subclass that forwards attach, create, configuration change and terminate events to
 * the ZwSDK singleton. Each override calls super first, so the SDK hook runs only after the
 * framework has finished its own handling of that event.
 */
package com.fenledor.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 游戏的 Application，把生命周期交给 ZwSDK
 */
public class ZwApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ZwSDK.getInstance().zwOnAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ZwSDK.getInstance().zwOnAppcreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ZwSDK.getInstance().zwOnAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ZwSDK.getInstance().zwOnTerminate();
    }
}
