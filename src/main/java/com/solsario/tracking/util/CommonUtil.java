/*
 * Gathers device and app details for the tracking code: identifiers (IMEI, Android ID, device id
 * or serial, several MAC lookups), network state, app version and a packed list of installed
 * non-system apps. The IMEI and the Android ID are read from the system once and then cached in
 * the "tracking_device_id" preferences file through XmlDataUtil, so later calls return the stored
 * value. The MAC helpers each read a different source, and getLocalMacAddressForAndroid6 chains
 * three of them in a fixed order. Most lookups catch their failures and return an empty string or
 * null instead of throwing.
 */
package com.solsario.tracking.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.solsario.tracking.sdk.XmlDataUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class CommonUtil {

    public static String oaid = "";

    /**
     * Each of the four callbacks only logs the id it receives, and all of them use the same "oaid:
     * " prefix whatever kind of id arrives.
     */
    private static MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAAID(@NonNull String ids) {
            LogUtil.i("oaid: " + ids);
        }

        @Override
        public void OnIdsOAID(@NonNull String ids) {
            LogUtil.i("oaid: " + ids);
        }

        @Override
        public void OnIdsUUID(@NonNull String ids) {
            LogUtil.i("oaid: " + ids);
        }

        @Override
        public void OnIdsVAID(@NonNull String ids) {
            LogUtil.i("oaid: " + ids);
        }
    };

    /**
     * Returns false for a null context, a missing PackageManager or any exception from the check,
     * so false covers "could not tell" as well as "denied".
     */
    public static boolean checkPermissions(Context context, String permission) {
        if (context == null) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                return pm.checkPermission(
                        permission,
                        context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static String getPackageName(Context context) {
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }

    /**
     * Scans the running-process list linearly; returns null when the ActivityManager or the list
     * is unavailable, or when no entry has this pid.
     */
    public static String getProcessName(Context context, int pid) {

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am
                .getRunningAppProcesses();

        if (runningApps == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
            if (proInfo != null) {
                if (proInfo.pid == pid) {
                    return proInfo.processName;
                }
            }
        }
        return null;
    }

    /**
     * Whitespace-only counts as empty: "  " gives true and " a " gives false.
     */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        // The cached value is checked first; the system is asked only when the cache is blank.
        String imei = XmlDataUtil.getString(context, XmlDataUtil.XML_DEVICE_ID,
                XmlDataUtil.KEY_IMEI,
                "");
        if (isNullOrEmpty(imei)) {
            String deviceImei = "";
            try {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);

                if (tm != null) {
                    // API 26 and up uses getImei(), API 23 to 25 asks for slot 0 with
                    // getDeviceId(0), and older levels use getDeviceId().
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        deviceImei = tm.getImei();
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        deviceImei = tm.getDeviceId(0);
                    } else {
                        deviceImei = tm.getDeviceId();
                    }
                }

                // The result is cached and returned even when it is empty, and an empty cache
                // counts as blank, so the next call queries the system again.
                XmlDataUtil.addString(context,
                        XmlDataUtil.XML_DEVICE_ID,
                        XmlDataUtil.KEY_IMEI,
                        deviceImei);
                return deviceImei;
            } catch (SecurityException e) {
                // no permission to read the IMEI
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when the cache was non-blank or the lookup threw; after a SecurityException this
        // is the blank cached value.
        return imei;
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(
                        Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {
            NetworkInfo[] allNetworkInfo = connectivity.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (int i = 0; i < allNetworkInfo.length; i++) {
                    // One CONNECTED entry of any network type is enough; entries that are only
                    // CONNECTING count as unavailable.
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static String loadFileAsString(String fileName) throws Exception {

        // The reader is closed in finally even when reading throws, and the exception still
        // reaches the caller.
        FileReader reader = new FileReader(fileName);
        try {
            return loadReaderAsString(reader);
        } finally {
            reader.close();
        }
    }

    public static String loadReaderAsString(Reader reader) throws Exception {

        StringBuilder fileData = new StringBuilder();
        char[] buf = new char[1024 * 4];
        int numRead = 0;
        // read returns -1 only at end of stream; a 10,000-char file arrives as 4,096 + 4,096 +
        // 1,808 chars before -1 ends the loop.
        while ((numRead = reader.read(buf)) >= 0) {
            fileData.append(buf, 0, numRead);
        }

        return fileData.toString();
    }

    /**
     * Returns "" when the Wi-Fi service or its connection info is missing; otherwise it returns
     * whatever getMacAddress reports, which may be null.
     */
    public static String getMAC(Context ctx) {
        WifiManager wifi = (WifiManager) ctx
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "";
        }
        WifiInfo info = wifi.getConnectionInfo();
        if (info == null) {
            return "";
        }

        return info.getMacAddress();
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceUniqID(Context ctx) {
        String uniqId = "";
        try {
            TelephonyManager tm = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            uniqId = tm.getDeviceId();

            // Build.SERIAL is used when the device id is null or empty; a SecurityException leaves
            // the result as "".
            if (TextUtils.isEmpty(uniqId)) {
                uniqId = Build.SERIAL;
            }
        } catch (SecurityException e) {

        }
        return uniqId;
    }

    /**
     * Uses the same cache-first steps as getImei and the same preferences file under KEY_ANDROID;
     * because addString clears that file, it holds whichever of the two values was written last.
     */
    public static String getAndroid(Context context) {
        String android = XmlDataUtil.getString(context,
                XmlDataUtil.XML_DEVICE_ID, XmlDataUtil.KEY_ANDROID,
                "");
        if (isNullOrEmpty(android)) {
            android = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
            XmlDataUtil.addString(context, XmlDataUtil.XML_DEVICE_ID,
                    XmlDataUtil.KEY_ANDROID, android);
        }
        return android;
    }

    public static String getDevice(Context context) {
        return "";
    }

    /**
     * Returns versionName when it is non-blank; a blank name or any lookup failure gives "".
     */
    public static String getVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(
                            context.getPackageName(), 0);
            String version = packageInfo.versionName;
            if (!isNullOrEmpty(version)) {
                return version;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only logs: it returns nothing and does not throw, and when no login value is stored it logs
     * one error and stops.
     */
    public static void checkAccountAndRole(Context context, String account, String role) {
        try {

            String result = XmlDataUtil.getString(context,
                    XmlDataUtil.XML_LOGIN, XmlDataUtil.KEY_LOGIN,
                    "");

            if (CommonUtil.isNullOrEmpty(result)) {
                LogUtil.e( "Error: account and role is not login!");
                return;
            }

            // The saved login value is split on "_": the first part is the account and the second
            // the role.
            LogUtil.w( "Error: Is the account the same: " +
                    result.split("_")[0].equals(account));
            // A saved value with no "_", such as "abc", has no second part, so index 1 throws and
            // the catch logs the mismatch message instead.
            LogUtil.w( "Error: Is the role the same: " +
                    result.split("_")[1].equals(role));
        } catch (Exception e) {
            LogUtil.e( "account and role is different!!!");
        }
    }

    /**
     * Each non-system app becomes five fields joined by '\5' (package name, label, first time,
     * usage time and launch count), and the records are joined by '\6'.
     */
    public static String getInstalledApplications(Context context) {
        final PackageManager pm = context.getPackageManager();
        // get a list of installed apps.
        List<ApplicationInfo> packages = pm
                .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        StringBuilder builder = new StringBuilder();
        for (int i = 0, size = packages.size(); i < size; i++) {
            ApplicationInfo p = packages.get(i);
            // Apps with FLAG_SYSTEM set are skipped.
            if ((p.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                builder.append(getAppPackageName(p)).append('\5');
                builder.append(getAppLabelName(pm, p)).append('\5');
                builder.append(getAppFirstTime(p)).append('\5');
                builder.append(getAppUsageTime(p)).append('\5');
                builder.append(getAppUsageCount(context, p)).append('\6');
            }
        }
        // delete last char
        if (builder.length() > 0) {
            // Drops the '\6' after the last record; with no records the builder is empty and stays
            // empty.
            builder.deleteCharAt(builder.length() - 1);
        }

        String pkgList = builder.toString();
        LogUtil.d(CommonUtil.class.getSimpleName(),
                "pkglist before compress:" + pkgList);
        // The joined text goes through compressString, so the returned string has about half as
        // many chars as pkgList has UTF-8 bytes.
        return compressString(pkgList);
    }

    /**
     * Returns the literal "unknown" for every app; getAppUsageTime below does the same.
     */
    private static String getAppFirstTime(ApplicationInfo p) {
        return "unknown";
    }

    private static String getAppUsageTime(ApplicationInfo p) {
        return "unknown";
    }

    private static String getAppPackageName(ApplicationInfo p) {
        return p.packageName;
    }

    private static String getAppLabelName(final PackageManager pm,
            ApplicationInfo p) {
        return pm.getApplicationLabel(p).toString();
    }

    private static String getAppUsageCount(Context context, ApplicationInfo p) {
        return String.valueOf(getLaunchCountOfApp(context, p));
    }

    /**
     * Reads the count stored as an int under the app's package name in the "luanchCount"
     * preferences file; the result is 0 for a null context or for an app with no entry.
     */
    public static int getLaunchCountOfApp(Context context, ApplicationInfo p) {
        if (context == null) {
            return 0;
        }

        int appLaunchCount = 0;
        SharedPreferences prefs = context.getSharedPreferences("luanchCount",
                Context.MODE_PRIVATE);
        if (prefs != null) {
            appLaunchCount = prefs.getInt(p.packageName, 0);
        }
        LogUtil.d(CommonUtil.class.getSimpleName(),
                p.packageName + " luanched " + appLaunchCount);
        return appLaunchCount;
    }

    /**
     * Packs the UTF-8 bytes of the value pairwise into chars.
     */
    public static final String compressString(String value) {
        StringBuffer buffer = new StringBuffer();

        byte[] bytes = null;
        try {
            bytes = value.getBytes("utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // If UTF-8 were unsupported, bytes would stay null and the result would be "".
        if (bytes != null) {
            // Packs two bytes per char, high byte first, and an odd trailing byte gets a zero low
            // byte; "abc" (bytes 0x61 0x62 0x63) becomes the chars 0x6162 and 0x6300.
            for (int iChIndex = 0; iChIndex < bytes.length; iChIndex += 2) {
                // A negative byte sign-extends when cast to char, but shifting and casting back to
                // char keeps only its low 8 bits in the high position, so 0xC3 becomes 0xC300.
                char ch = (char) ((char) bytes[iChIndex] << 8);
                ch = (char) (iChIndex + 1 < bytes.length ? ch
                        + (bytes[iChIndex + 1] & 0xff) : ch);
                buffer.append(ch);
            }
        }
        return buffer.toString();
    }

    public static String getMacBeyondM(Context context) {
        WifiManager wM = (WifiManager) context.getSystemService(
                Context.WIFI_SERVICE);
        // Side effect: turns Wi-Fi on when it is off and leaves it on.
        if (!wM.isWifiEnabled()) {
            wM.setWifiEnabled(true);
        }
        String mac = null;
        String line = "";
        try {
            // The interface name comes from the "wifi.interface" system property, and the file
            // read is /sys/class/net/<name>/address.
            String value = SystemPropertiesProxy.get(context,
                    "wifi.interface");
            File file = new File("/sys/class/net/" + value + "/address");
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(fis);
                LineNumberReader input = new LineNumberReader(isr);
                // Only the first line is kept, trimmed; an empty file, a missing file or an
                // IOException leaves mac as null.
                while (line != null) {
                    line = input.readLine();
                    if (line != null) {
                        mac = line.trim();
                        break;
                    }
                }
                input.close();
            }
        } catch (IOException ex) {
        }
        LogUtil.d("fileMac", "" + mac);
        return mac;
    }

    /**
     * Tries three sources in order and returns the first non-blank result; if all of them fail, it
     * returns what getMacFromAddressFiles gives, which is then "".
     */
    public static String getLocalMacAddressForAndroid6() {

        String mac = getMacFromInterfaces();
        if (!CommonUtil.isNullOrEmpty(mac))
            return mac;

        mac = getMacOfWlan0();
        if (!CommonUtil.isNullOrEmpty(mac))
            return mac;

        mac = getMacFromAddressFiles();

        return mac;

    }

    public static String getMacFromInterfaces() {
        String macSerial = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface
                    .getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface iF = interfaces.nextElement();
                if (iF == null) {
                    continue;
                }

                byte[] addr = iF.getHardwareAddress();
                if (addr == null || addr.length == 0) {
                    continue;
                }

                StringBuilder buf = new StringBuilder();
                for (byte b : addr) {
                    // %02X prints each byte as two uppercase hex digits and shows negative bytes
                    // as unsigned, so {0x02, -1} gives "02:FF:" before the trailing colon is
                    // removed.
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                String mac = buf.toString();

                String name = iF.getName();

                // Every interface's address is formatted, but only the one named "wlan0" is kept;
                // the result is null when no interface has that name or when enumeration throws.
                if (name.equals("wlan0")) {
                    macSerial = mac;
                }

            }
        } catch (Exception e) {
        }
        return macSerial;
    }

    public static String getMacFromAddressFiles() {
        String str = "";
        String macSerial = "";
        try {
            // Runs a separate cat process and takes the first line of its output as the wlan0
            // address.
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            while (str != null) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();
                    break;
                }
            }

            if (!isNullOrEmpty(macSerial))
                return macSerial;
            else {
                String fileStr = loadFileAsString("/sys/class/net/eth0/address")
                        .toUpperCase(Locale.getDefault());

                // A MAC written as "XX:XX:XX:XX:XX:XX" is 17 chars, so this keeps the address and
                // drops the trailing newline; a shorter file throws inside the try and the method
                // returns "".
                return fileStr.substring(0, 17);
            }

        } catch (Exception ex) {
        }
        return macSerial;
    }

    public static String getMacOfWlan0() {
        String strMacAddr = null;
        try {

            NetworkInterface netWork = NetworkInterface.getByName("wlan0");
            if (netWork == null) {
                return null;
            }

            byte[] addr = netWork.getHardwareAddress();

            // The raw hardware-address bytes become a String through the platform default charset,
            // not hex digits; a null address throws inside the try, and the method then returns
            // null.
            return new String(addr);

        } catch (Exception e) {
        }
        return strMacAddr;
    }
}
