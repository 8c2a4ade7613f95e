/*
 * Acts as the single entry point the game calls into: Create loads manifest configuration, builds
 * the manager objects and then runs each one's Create with the activity. Managers are kept in a
 * list in registration order, which is also the order of their Create and Destroy calls. Optional
 * managers are only built when the configuration enables them, so the public wrappers check for
 * null and fall back to a default value or false instead of failing.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.galrodex.utils.DodLog;
import com.jakewharton.processphoenix.ProcessPhoenix;

import java.util.ArrayList;
import java.util.Locale;

public class DodLib {
	public static boolean isFinish = false;
	private Context mAppContext;
	private ApkDownloadMgr mApkDownloader = null; //自动下包
	private DodNative mNative = null;
	private CdnDownMgr mCdnDownload = null; //cdn 下载mgr
	private BatteryMgr mBatteryMgr = null;
	private DodRestartMgr mRestartMgr = null;
	private DodDeviceMgr mDeviceMgr = null;
	private DodPermission mPermission = null;
	private DodHotIl2cpp mHotIl2cpp = null;
	private String mDataDir; //数据存放目录
	private Activity mActivity;
	/**
	 * Registration order of managers; InitAllMgr and Destroy walk it front to back.
	 */
	private ArrayList<DodLibBaseMgr> mListMgr = new ArrayList<>();
	private void AddMgr(DodLibBaseMgr mgr) {
		mListMgr.add(mgr);
	}
	/**
	 * Returns false at the first failing step; configuration must load first because CreateAllMgr
	 * reads its flags.
	 */
	public boolean Create(Activity activity, String dataDir) {
		DodLog.i(DodLog.TAG, "-------------------DodLib start create, dataDir:" + dataDir);
		mAppContext = activity.getApplicationContext();
		mActivity = activity;
		mDataDir = dataDir;
		if(!DodLibConfig.Init()) {
			DodLog.e(DodLog.TAG, "DodLibConfig init failed");
			return false;
		}
		if(!CreateAllMgr(activity, dataDir)) {
			return false;
		}
		if(!InitAllMgr()) {
			return false;
		}
		return true;
	}
	/**
	 * Calls Destroy on every registered manager, including ones whose Create never ran because an
	 * earlier one failed.
	 */
	public void Destroy() {
		int count = mListMgr.size();
		for(int i = 0; i < count; ++i) {
			mListMgr.get(i).Destroy();
		}
	}
	/**
	 * The native-code, CDN and hot-patch managers depend on configuration flags; the battery, APK
	 * download, restart, device and permission managers are always added. Native-code goes first,
	 * so its libraries are loaded before the hot-patch manager's Create runs.
	 */
	private boolean CreateAllMgr(Activity activity, String dataDir) {
		if(DodLibConfig.IsHaveDodNative()) {
			mNative = new DodNative(dataDir);
			AddMgr(mNative);
		}
		if(DodLibConfig.IsHaveCdnDownload()) {
			mCdnDownload = new CdnDownMgr();
			AddMgr(mCdnDownload);
		}
		if(DodLibConfig.HaveHotIl2cpp()) {
			mHotIl2cpp = new DodHotIl2cpp(dataDir);
			AddMgr(mHotIl2cpp);
		}

		DodLibConfig.IsHaveLbs();

		{
			mBatteryMgr = new BatteryMgr();
			AddMgr(mBatteryMgr);
		}

		{
			mApkDownloader = new ApkDownloadMgr(DodLibConfig.GetApkTitle());
			AddMgr(mApkDownloader);
		}
		{
			mRestartMgr = new DodRestartMgr();
			AddMgr(mRestartMgr);
		}
		{
			mDeviceMgr = new DodDeviceMgr(dataDir);
			AddMgr(mDeviceMgr);
		}
		{
			mPermission = new DodPermission();
			AddMgr(mPermission);
		}
		DodLog.i(DodLog.TAG, "DodLib init success");
		return true;
	}

	private boolean InitAllMgr() {
		// Stops at the first manager whose Create returns false, leaving the rest uncreated.
		for(int i = 0, count = mListMgr.size(); i < count; ++i) {
			DodLibBaseMgr mgr = mListMgr.get(i);
			if(!mgr.Create(mActivity)) {
				DodLog.e(DodLog.TAG, "DodLib create " + mgr.toString() + " failed");
				return false;
			}
		}
		return true;
	}

	public String GetDataDir(){
		return mDataDir;
	}
	/**
	 * Language code of the default locale, such as "en"; GetDefaultRegion gives the country code,
	 * such as "US", or an empty string when the locale has none.
	 */
	public String GetDefaultLanguage() {
		return Locale.getDefault().getLanguage();
	}
	public String GetDefaultRegion() {
		return Locale.getDefault().getCountry();
	}
	/**
	 * Replaces the system clipboard's primary clip with msg as plain text.
	 */
	public void SaveStringToClipboard(String msg) {
		ClipboardManager clipboardManager = (ClipboardManager) mAppContext.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clipDataForTextView = ClipData.newPlainText("qq", msg);
		clipboardManager.setPrimaryClip(clipDataForTextView);
	}

	/**
	 * 注册onActivityResult的回调
	 * */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Forwards permission results to the permission manager, which only reacts to its own request
	 * code.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(null != mPermission) {
			mPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	public void addMedia(String path, String mimeType) {

		new MediaScannerWrapper(mAppContext, path, mimeType).scan();
	}

	/**
	 * Returns whether recording permission is already held; when it is not, a request is started
	 * and false is returned, so callers must check again later.
	 */
	public boolean CheckMicroPhone() {
		if(mPermission != null) {
			return mPermission.CheckAndRequestMicroPhonePermission();
		}
		return false;
	}

	public boolean IsSDKVersion() { return DodLibConfig.IsSDKVersion(); }

	public void RestartApp(int pid) {
		ProcessPhoenix.triggerRebirth(mAppContext);
	}

	public byte[] LoadStreamAssetFile(String name) {
		return DodLibUtil.LoadStreamAssetFile(mAppContext, name);
	}
	public int GetPackageID() {
		return DodLibConfig.GetPackageID();
	}
	/** 电池相关*/
	public int GetBatteryLevel() {
		if(null != mBatteryMgr) {
			return mBatteryMgr.GetBatteryLevel();
		}
		DodLog.e(DodLog.TAG, "not support get battery info");
		return 0;
	}

	/**
	 * 下包相关
	 * */
	public boolean StartDownloadProg(String path) {
		if(null != mApkDownloader) {
			return mApkDownloader.StartDownload(path);
		}
		DodLog.e(DodLog.TAG, "not support apk download");
		return false;
	}
	public boolean ManualDownload(String path) {
		if(null != mApkDownloader) {
			return mApkDownloader.ManualDownload(path);
		}
		DodLog.e(DodLog.TAG, "not support apk download");
		return false;
	}
	public boolean InstallApk(String path) {
		if(null != mApkDownloader) {
			return mApkDownloader.InstallApk();
		}
		DodLog.e(DodLog.TAG, "not support apk download");
		return false;
	}
	//获取下载完成与失败数据
	public String GetDownloadStateData(String key){
		if(null != mApkDownloader) {
			return mApkDownloader.GetDownloadStateData(key);
		}
		return "";
	}
	//获取 arch name
	public String GetArchName() {
		// Empty when hot patching is disabled, since the native ABI query lives in that manager's
		// library.
		if(null != mHotIl2cpp) {
			return mHotIl2cpp.getArchName();
		}
		return "";
	}
	/**
	 * 设备相关
	 * */
	public DodDeviceMgr GetDeviceMgr() { return mDeviceMgr; }

	/**
	 * 权限相关
	 * */
	public boolean checkPermission(String name, String toastMsg) {
		if (null != mPermission) {
			return mPermission.IsPermissionGranted(name, toastMsg);
		} else {
			DodLog.e(DodLog.TAG, "not support permission mgr");
			return false;
		}
	}
}
