/*
 * Loads key/value configuration from properties files and builds channel plugins by reflection.
 * loadPluginInfo must run before initPlugin, because initPlugin looks each plugin type up in the
 * map that call fills; before that the map is empty and every type yields null. Developer and mark
 * configs are read again on each getSDKParams or getMarkParams call. A missing or unreadable file
 * is logged and treated as an empty map rather than thrown.
 */
package com.fenledor.game.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取 assets 中的 SDK 配置，创建渠道插件
 */
public class ZwPluginFactory {
    public static final String PLUGIN_USER = "user";
    public static final String PLUGIN_PAY = "pay";
    public static final String PLUGIN_PUSH = "push";
    public static final String PLUGIN_SHARE = "share";

    private static final String DEVELOPER_CONFIG = "zw_developer_config.properties";
    private static final String MARK_CONFIG = "zw_mark_config.properties";
    private static final String PLUGIN_CONFIG = "zw_plugin_config.properties";

    private static ZwPluginFactory instance;
    /**
     * Maps a plugin type (user, pay, push, share) to the fully qualified class name to load;
     * loadPluginInfo replaces the whole map.
     */
    private Map<String, String> pluginInfo = new HashMap<String, String>();

    public static ZwPluginFactory getInstance() {
        if (instance == null) {
            instance = new ZwPluginFactory();
        }
        return instance;
    }

    private Map<String, String> readConfig(Context context, String name) {
        // try-with-resources closes the asset stream even when parsing throws.
        try (InputStream is = context.getAssets().open(name)) {
            return readConfig(is);
        } catch (Exception e) {
            Log.w("ZwSDK", "no config " + name);
            return new HashMap<String, String>();
        }
    }

    private Map<String, String> readConfig(InputStream is) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        Properties props = new Properties();
        props.load(is);
        for (String key : props.stringPropertyNames()) {
            // Properties keeps trailing spaces in values, so trim removes them; for example,
            // 'pay=a.b.Pay  ' yields 'a.b.Pay'.
            map.put(key, props.getProperty(key).trim());
        }
        return map;
    }

    /**
     * 插件配置：类型 = 插件类名，没有配置就没有插件；系统属性 fenledor.plugin.config 可指定配置文件
     */
    public void loadPluginInfo(Context context) {
        // When this system property is set, its value is used as a filesystem path instead of the
        // bundled asset.
        String file = System.getProperty("fenledor.plugin.config");
        if (file == null) {
            pluginInfo = readConfig(context, PLUGIN_CONFIG);
            return;
        }
        try (InputStream is = new FileInputStream(file)) {
            pluginInfo = readConfig(is);
        } catch (Exception e) {
            Log.w("ZwSDK", "no plugin config " + file);
            pluginInfo = new HashMap<String, String>();
        }
    }

    public ZwSDKParams getSDKParams(Context context) {
        return new ZwSDKParams(readConfig(context, DEVELOPER_CONFIG));
    }

    public ZwMarkParams getMarkParams(Context context) {
        return new ZwMarkParams(readConfig(context, MARK_CONFIG));
    }

    public Bundle getMetaData(Context context) {
        try {
            // GET_META_DATA is required here; without it metaData is not filled in.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                return ai.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns an empty Bundle when lookup fails or the app declares no meta-data, so callers
        // can call get without a null check.
        return new Bundle();
    }

    /**
     * 创建该类型的插件，构造参数为当前 Activity；没有配置时返回 null
     */
    public Object initPlugin(String type) {
        // An unknown type gets null from the map and is handled exactly like an unconfigured one.
        String className = pluginInfo.get(type);
        if (ZwSDKTools.isNullOrEmpty(className)) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            // The plugin class needs a public constructor taking exactly an Activity; its argument
            // comes from ZwSDK.getContext and must be an Activity or null for the reflective call
            // to accept it.
            return clazz.getConstructor(android.app.Activity.class).newInstance(ZwSDK.getInstance().getContext());
        } catch (Exception e) {
            Log.e("ZwSDK", "init plugin " + className + " failed", e);
            return null;
        }
    }
}
