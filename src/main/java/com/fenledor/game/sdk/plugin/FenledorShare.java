/*
 * Builds and keeps the share plugin from the share config entry when init runs after config
 * loading; the plugin is stored as a plain Object, and this class calls no methods on it.
 */
package com.fenledor.game.sdk.plugin;

import com.fenledor.game.sdk.ZwPluginFactory;

/**
 * 渠道分享插件的入口
 */
public class FenledorShare {
    private static FenledorShare instance;
    private Object sharePlugin;

    public static FenledorShare getInstance() {
        if (instance == null) {
            instance = new FenledorShare();
        }
        return instance;
    }

    public void init() {
        sharePlugin = ZwPluginFactory.getInstance().initPlugin(ZwPluginFactory.PLUGIN_SHARE);
    }
}
