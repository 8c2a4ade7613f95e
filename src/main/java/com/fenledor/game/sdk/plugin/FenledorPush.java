/*
 * Builds and keeps the push plugin from the push config entry when init runs after config loading;
 * the plugin is stored as a plain Object, and this class calls no methods on it.
 */
package com.fenledor.game.sdk.plugin;

import com.fenledor.game.sdk.ZwPluginFactory;

/**
 * 渠道推送插件的入口
 */
public class FenledorPush {
    private static FenledorPush instance;
    private Object pushPlugin;

    public static FenledorPush getInstance() {
        if (instance == null) {
            instance = new FenledorPush();
        }
        return instance;
    }

    public void init() {
        pushPlugin = ZwPluginFactory.getInstance().initPlugin(ZwPluginFactory.PLUGIN_PUSH);
    }
}
