/*
 * Holds process-wide settings read once from the app manifest's meta-data bundle and exposes them
 * through static getters. Init must run before the getters reflect the manifest. Until then, and
 * for any key the bundle lacks, the field defaults stand: the native-code module is on and every
 * other module is off. A per-platform JSON config asset is loaded lazily on first request and
 * cached.
 */
package com.galrodex.dodlib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.galrodex.platform.PlatformConfig;
import com.galrodex.utilities.DodBaseContext;
import com.galrodex.utils.DodLog;

import org.json.JSONObject;

@SuppressWarnings("CanBeFinal")
public class DodLibConfig {
	private static String mPlatformName = "";
	private static String mChannelName = ""; // manifest中参数
	private static boolean mIsSDKVersion = false;
	private static boolean mHaveLbs = false;
	private static int mPackageID = 0;
	private static boolean mHaveCdnDownload = false;
	private static boolean mHaveDodNative = true;
	private static boolean mHaveHotIl2cpp = false;
	/**
	 * Parsed config asset; stays null until GetConfigBytesConfig succeeds.
	 */
	private static JSONObject mConfigBytesConfig = null;
	public static String GetPlatformName() {
		return mPlatformName;
	}
	public static String GetChannelName() {
		return mChannelName;
	}
	public static int GetPackageID() {
		return mPackageID;
	}
	public static boolean IsSDKVersion() {
		return mIsSDKVersion;
	}
	public static boolean IsHaveCdnDownload() {return  mHaveCdnDownload;}
	public static boolean IsHaveDodNative() {return  mHaveDodNative;}
	/**
	 * Each module flag is only overwritten when its key exists, so missing keys keep the defaults
	 * above.
	 */
	private static void ReadModuleOpen(Bundle bundle) {
		if(bundle.containsKey("HaveDodNative")) {
			mHaveDodNative = bundle.getBoolean("HaveDodNative");
		}
		if (bundle.containsKey("HaveLbs")) {
			mHaveLbs = bundle.getBoolean("HaveLbs");
		}
		if(bundle.containsKey("HaveHotIl2cpp")) {
			mHaveHotIl2cpp = bundle.getBoolean("HaveHotIl2cpp");
		}
		if(bundle.containsKey("HaveCdnDownload")) {
			mHaveCdnDownload = bundle.getBoolean("HaveCdnDownload");
		}
	}
	private static String mApkTitle = "";
	public static String GetApkTitle() { return mApkTitle; }
	/**
	 * Resets the title first, so a missing context or unknown package leaves it empty rather than
	 * stale.
	 */
	private static void LoadApkTitle() {
		mApkTitle = "";
		Context context = DodBaseContext.GetApplicationContext();
		if(null == context) { return; }
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo ai = packageManager.getApplicationInfo(context.getPackageName(), 0);
			if(ai != null) {
				mApkTitle = (String) packageManager.getApplicationLabel(ai);
			}
		} catch (PackageManager.NameNotFoundException e) {
			;
		}
	}
	/**
	 * Returns false when the bundle is unavailable or any read throws; fields read before the
	 * exception keep their new values.
	 */
	public static boolean Init() {
		Bundle bundle = PlatformConfig.GetMetaData();
		if(bundle == null) {
			return false;
		}
		try {
			if (bundle.containsKey("DOD_PLATFORM_NAME")) {
				mPlatformName = bundle.getString("DOD_PLATFORM_NAME");
			}
			if (bundle.containsKey("DOD_CHANNEL_NAME")) {
				mChannelName = bundle.getString("DOD_CHANNEL_NAME");
			}
			if (bundle.containsKey("isSDKVersion")) {
				mIsSDKVersion = bundle.getBoolean("isSDKVersion");
			}
			if (bundle.containsKey("PackageID")) {
				mPackageID = bundle.getInt("PackageID");
			}
			ReadModuleOpen(bundle);
			LoadApkTitle();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	/**
	 * Picks Config.bytes, or Config_<platform>.bytes when a platform name is set; for example,
	 * platform "demo" gives Config_demo.bytes. A missing activity or a read or parse failure
	 * returns null without caching, so the next call tries again.
	 */
	public static JSONObject GetConfigBytesConfig() {
		if(null == mConfigBytesConfig) {
			try {
				String name = "Config.bytes";
				if(!GetPlatformName().isEmpty()) {
					name = String.format("Config_%s.bytes", GetPlatformName());
				}
				Context ctx = DodBaseContext.GetGameActivity();
				if(null != ctx) {
					String content = DodLibUtil.ReadText(ctx.getResources().getAssets().open(name));
					mConfigBytesConfig = new JSONObject(content);
				} else {
					return null;
				}
			} catch (Exception e) {
				DodLog.e(DodLog.TAG, "read asset failed: " + e.toString());
				mConfigBytesConfig = null;
			}
		}
		return mConfigBytesConfig;
	}
	// 是否使用了lbs模块
	public static boolean IsHaveLbs() { return mHaveLbs; }
	// 是否使用热更 vm
	public static boolean HaveHotIl2cpp() {
		return mHaveHotIl2cpp;
	}

}
