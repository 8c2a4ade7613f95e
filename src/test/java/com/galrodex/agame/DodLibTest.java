/*
 * Exercises DodLib and PlatformInterface against Robolectric's shadows: permission prompts, device
 * and config queries, update downloads, and DodRequest HTTP calls. Each test starts from
 * Host.launch, calls the library, and then reads what the shadows recorded, such as started
 * intents, toasts, clipboard, media-scanner paths and DownloadManager requests. answerPermissions
 * and openedSettings script the permission fragment's result and look for the app-settings intent.
 * request wraps DodRequest so every call waits for its progress dialog to appear and then close.
 * The local HttpServer in dodRequestAnswersJsonOrFailureCodes serves the JSON, non-JSON and empty
 * replies that DodRequest maps to callback values.
 */
package com.galrodex.agame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.util.Pair;

import com.galrodex.dodlib.DodLib;
import com.galrodex.dodlib.DodLibConfig;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodProgressDialog;
import com.galrodex.utilities.DodRequest;
import com.galrodex.utilities.RequestCallback;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(AgameRunner.class)
public class DodLibTest {

    /** The host's answer to the permission prompt the game raised. */
    private static void answerPermissions(Host h, String[] names, int[] results) throws InterruptedException {
        // The prompt is hosted by a fragment tagged XXPermissions. Once it exists, the intent it
        // started for a result carries the requested names in order. The answer sends the same
        // names back with a results array matched index by index.
        h.waitFor(() -> h.act.getFragmentManager().findFragmentByTag("XXPermissions") != null);
        Intent prompt = shadowOf(h.act).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList(names), Arrays.asList(prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        shadowOf(h.act).receiveResult(prompt, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // One looper pass, with an always-true condition, lets the callbacks posted by the result
        // run before the caller asserts.
        h.waitFor(() -> true);
    }

    private static boolean openedSettings(Host h) {
        // Drains started activities in order, because the settings intent may follow other
        // intents. Each call consumes what it reads, so a later call sees only intents started
        // after it. The first app-details settings intent must target this app's package.
        for (Intent i = shadowOf(h.act).getNextStartedActivity(); i != null; i = shadowOf(h.act).getNextStartedActivity()) {
            if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(i.getAction())) {
                assertEquals("package:com.galrodex.agame", i.getData().toString());
                return true;
            }
        }
        return false;
    }

    @Test
    public void requestPermissionReportsAndOpensSettingsWhenDeniedForGood() throws Exception {
        Host h = Host.launch();
        PlatformInterface.RequestPermission(Manifest.permission.RECORD_AUDIO);
        // Rationale is not set for RECORD_AUDIO, so the denial reads as permanent and the library
        // must open the app's settings page.
        answerPermissions(h, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(openedSettings(h));
    }

    @Test
    public void requestPermissionListDeniedWithRationaleOrGrantedStaysInGame() throws Exception {
        Host h = Host.launch();
        // Fine location is denied with rationale on and audio is granted, so nothing counts as
        // denied for good and no settings page opens.
        shadowOf(h.act.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        PlatformInterface.RequestPermissionList("[\"" + Manifest.permission.ACCESS_FINE_LOCATION + "\",\"" + Manifest.permission.RECORD_AUDIO + "\"]");
        answerPermissions(h, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertFalse(openedSettings(h));
    }

    @Test
    public void badPermissionJsonRequestsNothing() throws Exception {
        Host h = Host.launch();
        // Malformed JSON must not add the permission fragment, even after a looper pass.
        PlatformInterface.RequestPermissionList("[not json");
        h.waitFor(() -> true);
        assertNull(h.act.getFragmentManager().findFragmentByTag("XXPermissions"));
    }

    @Test
    public void checkPermissionGrantedRequestedOrToasted() throws Exception {
        Host h = Host.launch();
        DodLib lib = h.act.GetDodLib();
        // Host.launch granted READ_PHONE_STATE, so the check passes at once. CAMERA is not
        // granted, so the check returns false and raises a system request for it.
        assertTrue(lib.checkPermission(Manifest.permission.READ_PHONE_STATE, "need phone"));
        assertFalse(lib.checkPermission(Manifest.permission.CAMERA, "need camera"));
        assertEquals(Manifest.permission.CAMERA, shadowOf(h.act).getLastRequestedPermission().requestedPermissions[0]);
        // A CAMERA denial fed back through the activity must surface as a toast carrying the
        // message passed to checkPermission.
        h.act.onRequestPermissionsResult(451365, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("need camera", ShadowToast.getTextOfLatestToast());

        // With rationale on, checkPermission toasts at once and still returns false.
        // CheckMicroPhone also returns false and leaves RECORD_AUDIO as the last requested
        // permission.
        shadowOf(h.act.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        assertFalse(lib.checkPermission(Manifest.permission.RECORD_AUDIO, "need mic"));
        assertEquals("need mic", ShadowToast.getTextOfLatestToast());
        assertFalse(lib.CheckMicroPhone());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(h.act).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void deviceAndAppInfo() throws Exception {
        Host h = Host.launch();
        DodLib lib = h.act.GetDodLib();
        // While phone-state reads are allowed, the device id is the telephony device id. After
        // they are refused, it falls back to Settings.Secure ANDROID_ID.
        shadowOf(h.act.getSystemService(android.telephony.TelephonyManager.class)).setDeviceId("860000000000001");
        shadowOf(h.act.getSystemService(android.telephony.TelephonyManager.class)).setSimOperatorName("CMCC");
        assertEquals("860000000000001", lib.GetDeviceMgr().GetDeviceID());
        // Android 10 and later refuse the IMEI to an app that is not privileged
        shadowOf(h.act.getSystemService(android.telephony.TelephonyManager.class)).setReadPhoneStatePermission(false);
        Settings.Secure.putString(h.act.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", lib.GetDeviceMgr().GetDeviceID());
        assertEquals("CMCC", lib.GetDeviceMgr().GetOperatorName());
        // Memory info is a JSON object with a free field, and resolution has the form
        // width*height, e.g. 1080*1920.
        assertTrue(new JSONObject(lib.GetDeviceMgr().GetMemoryInfo()).has("free"));
        assertTrue(lib.GetDeviceMgr().GetPhoneResolution().matches("\\d+\\*\\d+"));
        assertTrue(lib.GetDeviceMgr().GetOS().startsWith("Android "));

        // The level is scaled to a percentage: 30 of a scale of 60 gives 50. The broadcast is
        // delivered through the looper, so the test polls for it.
        h.act.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 60));
        h.waitFor(() -> lib.GetBatteryLevel() == 50);

        assertEquals("AGame", PlatformInterface.getAppName());
        // A known SDK config key returns its value, and an unknown key returns an empty string
        // rather than null.
        assertEquals("1001", PlatformInterface.GetDodSdkCfg("DodAID"));
        assertEquals("", PlatformInterface.GetDodSdkCfg("nope"));
        assertEquals("1.0", DodLibConfig.GetConfigBytesConfig().getString("version"));
        assertTrue(new String(lib.LoadStreamAssetFile("Config.bytes"), StandardCharsets.UTF_8).contains("version"));
        lib.SaveStringToClipboard("copied");
        assertEquals("copied", ((ClipboardManager) h.act.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        // A locale built with language code in and country ID must be reported as id-ID.
        h.act.getResources().getConfiguration().setLocale(new java.util.Locale("in", "ID"));
        assertEquals("id-ID", PlatformInterface.GetLocalLanguage());

        lib.addMedia("/sdcard/shot.png", "image/png");
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/shot.png"));

        // A restart goes through ProcessPhoenix, and its intent is seen as an activity started on
        // the application.
        lib.RestartApp(0);
        Intent phoenix = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProcessPhoenix.class.getName(), phoenix.getComponent().getClassName());
    }

    @Test
    public void updateDownloadEnqueuesAndInstallsWhenComplete() throws Exception {
        Host h = Host.launch();
        DodLib lib = h.act.GetDodLib();
        // A URL ending in .zip is refused and returns false.
        assertFalse(lib.StartDownloadProg("http://127.0.0.1:9/prog/agame.zip"));
        DownloadManager dm = (DownloadManager) h.act.getSystemService(Context.DOWNLOAD_SERVICE);
        // the host's DownloadManager numbers from 0, a device's from 1: take 0 first
        dm.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1:9/other")));
        String url = "http://127.0.0.1:9/prog/agame.apk";
        assertTrue(lib.StartDownloadProg(url));
        // The library keeps the enqueue id under this preference key. Reading it with default 0
        // works only because the earlier dummy enqueue took id 0.
        long id = android.preference.PreferenceManager.getDefaultSharedPreferences(h.act).getLong("com.galrodex.xgame.down_prog_id", 0);
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals("AGame", shadowOf(request).getTitle().toString());
        // The queued request must be titled with the app name and limited to Wi-Fi.
        assertEquals(DownloadManager.Request.NETWORK_WIFI, shadowOf(request).getAllowedNetworkTypes());

        // A URL with a stored download has state JSON with a Status field, and any other URL
        // returns null.
        JSONObject state = new JSONObject(lib.GetDownloadStateData(url));
        assertTrue(state.has("Status"));
        assertNull(lib.GetDownloadStateData("http://127.0.0.1:9/other.apk"));

        // The file must already exist in the external prog directory, under the URL's file name,
        // before the completion broadcast. The broadcast then starts an install intent with the
        // APK MIME type through the app's file provider.
        File apk = new File(h.act.getExternalFilesDir("prog"), "agame.apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile() || apk.exists());
        h.act.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        h.waitFor(() -> true);
        Intent install = shadowOf(h.act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.galrodex.agame.fileprovider", install.getData().getAuthority());

        // ManualDownload opens the URL as the data of a started activity.
        assertTrue(lib.ManualDownload(url));
        assertEquals(url, shadowOf(h.act).getNextStartedActivity().getDataString());
    }

    @Test
    public void dodRequestAnswersJsonOrFailureCodes() throws Exception {
        Host h = Host.launch();
        // Port 0 takes any free port. /json answers with JSON, /bad with plain text, and every
        // other path with an empty body. For the empty body, length -1 tells HttpServer to send no
        // body.
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] body = (path.equals("/json") ? "{\"ok\":1}" : path.equals("/bad") ? "oops" : "").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        web.start();
        String base = "http://127.0.0.1:" + web.getAddress().getPort();
        try {
            // The callbacks map as follows: JSON goes to onSuccess, an empty body to "-1", an
            // unusable scheme to "-2", and a non-JSON body to a failure message containing that
            // body.
            assertEquals("ok=1", request(h, base + "/json"));
            assertEquals("-1", request(h, base + "/empty"));
            assertEquals("-2", request(h, "nope://x"));
            assertTrue(request(h, base + "/bad").contains("oops"));
        } finally {
            web.stop(0);
        }
        // With the server stopped, the same URL fails with "-3".
        assertEquals("-3", request(h, base + "/json"));
    }

    /**
     * Posts the single pair k=v and records whichever callback fires as a string, with onSuccess
     * giving "ok=" plus the ok field. It first waits for a DodProgressDialog to appear and then
     * for a result with that dialog hidden, so every call must both show and dismiss it.
     */
    private static String request(Host h, String url) throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        DodRequest.request(url, Collections.singletonList(new Pair<>("k", "v")), 2, new RequestCallback() {
            @Override
            public void onSuccess(JSONObject jo) {
                result.set("ok=" + jo.optInt("ok"));
            }

            @Override
            public void onFail(String msg) {
                result.set(msg);
            }
        });
        h.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DodProgressDialog);
        h.waitFor(() -> result.get() != null && !ShadowDialog.getLatestDialog().isShowing());
        return result.get();
    }
}
