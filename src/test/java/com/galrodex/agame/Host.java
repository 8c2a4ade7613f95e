package com.galrodex.agame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galrodex.platform.PlatformInterface;
import com.galrodex.unityplayer.DodUnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.SdkServer;
import stubserver.TrackingServer;

/**
 * Does the host's part for a test: the servers' stand-ins (one each for the whole run), the
 * settings pointing at them, the activity launched with its permissions granted, and what the
 * game receives through UnitySendMessage.
 */
public class Host {
    /**
     * Static, so one pair of servers serves every test in the run.
     */
    public static SdkServer sdk;
    public static TrackingServer tracking;
    /**
     * StringBuffer, because System.out may be written from any thread.
     */
    private static final StringBuffer out = new StringBuffer();

    public ActivityController<DodUnityPlayerActivity> controller;
    public DodUnityPlayerActivity act;

    /**
     * Starts the servers once per run and points the SDK at them by system property. It also
     * copies stdout into out, where game messages appear as lines starting with
     * "UnitySendMessage".
     */
    static synchronized void servers() throws Exception {
        if (sdk == null) {
            sdk = new SdkServer().start();
            tracking = new TrackingServer().start();
            System.setProperty("fenledor.sdk.url", sdk.url());
            System.setProperty("tracking.url", tracking.url());
            final PrintStream orig = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    orig.write(b);
                    out.append((char) b);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    orig.write(b, off, len);
                    out.append(new String(b, off, len));
                }
            }, true));
        }
    }

    /** Points the SDK at a server that answers every request with this body, until closed. */
    public static AutoCloseable sdkAnswering(String body) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        s.start();
        // The base URL ends in a slash, like the shared server's.
        System.setProperty("fenledor.sdk.url", "http://127.0.0.1:" + s.getAddress().getPort() + "/");
        // Closing stops this server and restores the shared URL; use it in try-with-resources so a
        // failed assertion still restores it.
        return () -> {
            s.stop(0);
            System.setProperty("fenledor.sdk.url", sdk.url());
        };
    }

    /** Launches the game as the host does and waits for the SDK's init. */
    public static Host launch() throws Exception {
        return launch(null, null);
    }

    /**
     * Launches a build for this partner (null: the shipped manifest's) with this plugin config
     * (null: the shipped one, none).
     */
    public static Host launch(String partner, String pluginConfig) throws Exception {
        // The servers and their properties must exist before the SDK loads anything.
        servers();
        android.app.Application app = RuntimeEnvironment.getApplication();
        if (partner != null) {
            // The partner id goes into the manifest meta-data before the plugin info is read.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("zw_partner_id", partner);
        }
        if (pluginConfig != null) {
            System.setProperty("fenledor.plugin.config", pluginConfig);
        } else {
            // Cleared so an earlier test's plugin config does not carry over.
            System.clearProperty("fenledor.plugin.config");
        }
        // Reloaded only after the partner and config above are in place.
        com.fenledor.game.sdk.ZwPluginFactory.getInstance().loadPluginInfo(app);
        com.fenledor.mobile.platform.ZwConnectSDK.getInstance().setStatus(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a fresh process: no restriction left by an earlier run
        com.fenledor.mobile.base.ZwBaseInfo.restricted_login = false;
        // Drops callbacks an earlier test left queued on the SDK's handler thread.
        com.fenledor.mobile.utils.HandlerThreadUtils.getInstance().removeCallbacks();
        // Resets the server before the activity starts and its init request goes out.
        sdk.defaults();
        Host h = new Host();
        h.controller = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup();
        h.act = h.controller.get();
        h.waitFor(() -> com.fenledor.game.sdk.ZwSDK.getInstance().getInitData() != null);
        PlatformInterface.SetListener("GameRoot");
        // Output from launch and earlier tests is cleared, so find sees only this test's messages.
        out.setLength(0);
        return h;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public void waitFor(BooleanSupplier cond) throws InterruptedException {
        // The deadline is wall-clock time. Each round advances the main looper 20 ms and sleeps 20
        // ms of real time so background threads progress. A final check follows the timeout.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (cond.getAsBoolean()) return;
            Thread.sleep(20);
        }
        assertTrue("timed out", cond.getAsBoolean());
    }

    /** The messages the game received, as "method payload". */
    public List<String> messages() {
        return messages("GameRoot");
    }

    /** The messages this game object received, as "method payload". */
    public List<String> messages(String object) {
        List<String> list = new ArrayList<>();
        String prefix = "UnitySendMessage " + object + " ";
        for (String line : out.toString().split("\n")) {
            if (line.startsWith(prefix)) list.add(line.substring(prefix.length()));
        }
        return list;
    }

    /** Waits for the game to receive this method and returns its payload. */
    public String message(String method) throws InterruptedException {
        waitFor(() -> find(method) != null);
        return find(method);
    }

    /**
     * Returns the first match, so a repeated message needs clearMessages in between.
     */
    public String find(String method) {
        for (String m : messages()) {
            if (m.startsWith(method + " ")) return m.substring(method.length() + 1);
        }
        return null;
    }

    public void clearMessages() {
        out.setLength(0);
    }

    /** Logs in through the SDK's login dialog, as a player does, and returns what the game got. */
    public String login(String account, String password) throws InterruptedException {
        PlatformInterface.doSdkLogin();
        DialogFragment d = dialog("ZwLoginDialog");
        type(d, "fenledor_et_login_account", account);
        type(d, "fenledor_et_login_password", password);
        click(d, "fenledor_btn_login");
        waitFor(() -> find("LoginSuccess") != null || find("LoginCancel") != null);
        // Returns the latest message, which is either LoginSuccess or LoginCancel.
        return messages().get(messages().size() - 1);
    }

    public DialogFragment dialog(String tag) throws InterruptedException {
        waitFor(() -> act.getFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) act.getFragmentManager().findFragmentByTag(tag);
    }

    public static View view(DialogFragment d, String id) {
        // View ids are looked up by resource name at run time.
        return d.getView().findViewById(d.getResources().getIdentifier(id, "id", d.getActivity().getPackageName()));
    }

    public static void type(DialogFragment d, String id, String text) {
        ((TextView) view(d, id)).setText(text);
    }

    public static void click(DialogFragment d, String id) {
        view(d, id).performClick();
    }
}
