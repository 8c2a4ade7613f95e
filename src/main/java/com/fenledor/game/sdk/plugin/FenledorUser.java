/*
 * Holds the user plugin built from the user config entry and forwards login, logout, exit,
 * extra-data submission and product queries to it. Call init after the plugin config is loaded.
 * Each forwarding method checks for null, so when no plugin is present every call is ignored
 * without an error.
 */
package com.fenledor.game.sdk.plugin;

import com.fenledor.game.sdk.ZwPluginFactory;
import com.fenledor.game.sdk.ZwUserExtraData;

/**
 * 渠道用户插件的入口
 */
public class FenledorUser {

    /**
     * 渠道用户插件
     */
    public interface IUser {
        void login();

        void logout();

        void exit();

        void submitExtraData(ZwUserExtraData data);

        void queryProducts();
    }

    private static FenledorUser instance;
    private IUser userPlugin;

    public static FenledorUser getInstance() {
        if (instance == null) {
            instance = new FenledorUser();
        }
        return instance;
    }

    public void init() {
        // The cast throws ClassCastException when the configured class does not implement IUser,
        // and init does not catch it.
        userPlugin = (IUser) ZwPluginFactory.getInstance().initPlugin(ZwPluginFactory.PLUGIN_USER);
    }

    public void login() {
        if (userPlugin != null) {
            userPlugin.login();
        }
    }

    public void logout() {
        if (userPlugin != null) {
            userPlugin.logout();
        }
    }

    public void exit() {
        if (userPlugin != null) {
            userPlugin.exit();
        }
    }

    public void submitExtraData(ZwUserExtraData data) {
        if (userPlugin != null) {
            userPlugin.submitExtraData(data);
        }
    }

    public void queryProducts() {
        if (userPlugin != null) {
            userPlugin.queryProducts();
        }
    }
}
