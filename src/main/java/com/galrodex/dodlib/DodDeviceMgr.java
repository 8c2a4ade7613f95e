/*
 * Collects device information: identifiers, model, OS, operator, screen size, memory figures, free
 * storage, notch presence and signs that the device is rooted. Create stores the application
 * context, which most getters need, so it must run first; GetStorageFreeSpaceSize uses the data
 * directory given to the constructor instead. Permission-dependent values fall back to fixed
 * placeholder strings rather than failing. The root check combines four probes and reports true as
 * soon as one finds evidence.
 */
package com.galrodex.dodlib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class DodDeviceMgr extends DodLibBaseMgr {
    Context mContext;
    /**
     * Directory measured by GetStorageFreeSpaceSize; null or empty makes that method return 0.
     */
    public String mDataDir = null;

    public DodDeviceMgr(String dataDir) {
        mDataDir = dataDir;
    }

    /**
     * Free bytes available to the app, as blocks times block size in long arithmetic: 1000 blocks
     * of 4096 bytes give 4096000.
     */
    private long GetAvailSpaceSize(String path) {
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Asks the package manager whether this app holds the permission; any exception counts as not
     * granted.
     */
    private boolean checkPermission(String p) {
        try {
            PackageManager pm = mContext.getPackageManager();
            String name = mContext.getPackageName();
            int rev = pm.checkPermission(p, name);
            if (rev == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean checkPhoneState() {
        return checkPermission("android.permission.READ_PHONE_STATE");
    }

    /**
     * Builds signed with test keys rather than release keys carry "test-keys" in their tags.
     */
    private boolean checkRootMethod1() {
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks for su binaries or a Superuser app at fixed paths; the first one found is enough.
     */
    private boolean checkRootMethod2() {
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs which su and treats any line of output as a found su. Any error, including a missing
     * which, gives false, and the process is destroyed in every case.
     */
    private boolean checkRootMethod3() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            if (in.readLine() != null) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) process.destroy();
        }
    }

    private boolean checkRootMethod4() {
        return findBinary("su");
    }

    /**
     * Checks each directory in turn for the named file and stops at the first hit.
     */
    public boolean findBinary(String binaryName) {
        boolean found = false;
        String[] places = { "/sbin/", "/system/bin/", "/system/xbin/",
                "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };
        for (String where : places){
            File file = new File(where + binaryName);
            if (file.exists()) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Keeps the application context, so no activity is held.
     */
    @Override
    public boolean Create(Activity activity) {
        mContext = activity.getApplicationContext();
        return true;
    }

    // 做了两层处理
    // 第一层使用getDeviceId，如果空，则用Secure.ANDROID_ID
    // 如果第二层也空，则为unknown
    public String GetDeviceID() {
        // Without READ_PHONE_STATE neither the IMEI nor ANDROID_ID is tried, so the result is
        // "unknown". Only a null IMEI triggers the ANDROID_ID fallback; an empty one skips it and
        // then becomes "unknown".
        String myImei = "";
        if (checkPhoneState()) {
            TelephonyManager tmanager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                myImei = tmanager.getDeviceId();  //取出IMEI
            } catch (SecurityException e) {
                // Android 10 and later refuse the IMEI to apps that are not privileged.
                myImei = null;
            }
            if (myImei == null)
                myImei = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (myImei == null || myImei.isEmpty())
            myImei = "unknown";
        return myImei;
    }

    /**
     * Joins manufacturer, brand and model with '|'.
     */
    public String GetDeviceType() {
        return Build.MANUFACTURER+"|"+Build.BRAND+"|"+Build.MODEL;
    }

    public String GetImei() {
        return GetDeviceID();
    }

    /**
     * Returns a fixed placeholder when the Wi-Fi service or its address is unavailable.
     */
    public String GetMac() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
                return wifiInfo.getMacAddress();
            }
        }
        return "NO MAC ADDRESS";
    }

    /**
     * Returns JSON with this process's PSS in bytes and the system's total, free and low-memory
     * threshold values. getTotalPss reports kilobytes, so 51200 becomes 52428800. The total is
     * added only from Jelly Bean on, and prefix inserts a comma only after a key has been written.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public String GetMemoryInfo() {
        ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null)
            return "";
        // Queries only the current process, so index 0 is this app.
        int[] myMempid = new int[] { android.os.Process.myPid() };
        Debug.MemoryInfo[] myMemInfo = activityManager.getProcessMemoryInfo(myMempid);	// 应用进程内存

        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();	// 系统内存信息
        activityManager.getMemoryInfo(outInfo);

        String json = "{";
        String prefix = "";
        if (myMemInfo != null && myMemInfo[0] != null) {
            long pss = myMemInfo[0].getTotalPss() * 1024L;
            json += "\"pss\":" + pss;
            prefix = ",";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            json += prefix + "\"total\":" + outInfo.totalMem;
            prefix = ",";
        }

        json = json + prefix + "\"free\":" + outInfo.availMem;
        prefix = ",";
        json = json + prefix + "\"threshold\":" + outInfo.threshold + "}";

        return json;
    }

    /**
     * "Android " plus the release string, for example "Android 9", or "unknown" when the release
     * is absent.
     */
    public String GetOS() {
        if (Build.VERSION.RELEASE == null){
            return "unknown";
        }
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * Gives "unknown" when the permission is missing or the SIM operator name is null or empty.
     */
    public String GetOperatorName() {
        String operatorName = "";
        if (checkPermission("android.permission.READ_PHONE_STATE")) {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            operatorName = telephonyManager.getSimOperatorName();
            if (operatorName != null){
                if (operatorName.equals("")){
                    operatorName = "unknown";
                }
            } else {
                operatorName = "unknown";
            }
        } else {
            operatorName = "unknown";
        }
        return operatorName;
    }

    /**
     * Width and height in pixels of the default display joined by '*', for example "1080*1920";
     * the order follows the current orientation.
     */
    @SuppressWarnings("deprecation")
    public String GetPhoneResolution() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        android.view.Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        return screenWidth + "*" + screenHeight;
    }

    /**
     * Free bytes on the volume holding mDataDir, or 0 with an error log when no directory was
     * given.
     */
    public long GetStorageFreeSpaceSize() {
        if (mDataDir == null || mDataDir.length() <= 0) {
            Log.e("Unity", "Java GetStorageFreeSpaceSize dataDir is null");
            return 0;
        }

        return GetAvailSpaceSize(mDataDir);
    }

    public boolean HasNotchInScreen() {
        return NotchInScreenHelper.hasNotchInScreen(mContext);
    }

    /**
     * The probes run in order and stop at the first positive one, so the su process in
     * checkRootMethod3 runs only when the tag and file checks find nothing.
     */
    public boolean IsDeviceRooted() {
        if (checkRootMethod1() || checkRootMethod2() || checkRootMethod3() || checkRootMethod4()) {
            return true;
        } else {
            return false;
        }
    }
}
