/*
 * Holds the pay plugin built from the pay config entry and forwards pay requests to it. init must
 * run after the plugin config is loaded; until then, or when no plugin is configured or it fails
 * to load, pay does nothing.
 */
package com.fenledor.game.sdk.plugin;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwPluginFactory;

/**
 * 渠道支付插件的入口
 */
public class FenledorPay {

    /**
     * 渠道支付插件
     */
    public interface IPay {
        void pay(ZwPayParams params);
    }

    private static FenledorPay instance;
    private IPay payPlugin;

    public static FenledorPay getInstance() {
        if (instance == null) {
            instance = new FenledorPay();
        }
        return instance;
    }

    public void init() {
        // The cast throws ClassCastException if the configured class does not implement IPay; a
        // null result casts without error.
        payPlugin = (IPay) ZwPluginFactory.getInstance().initPlugin(ZwPluginFactory.PLUGIN_PAY);
    }

    public void pay(ZwPayParams params) {
        if (payPlugin != null) {
            payPlugin.pay(params);
        }
    }
}
