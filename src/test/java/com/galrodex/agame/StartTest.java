/*
 * Checks start-up wiring: launching the activity puts a UnityPlayer as the content view's first
 * child and registers the platform object, the current activity and the DodLib device manager, and
 * the SDK creates every application proxy named in the package metadata.
 */
package com.galrodex.agame;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.fenledor.game.sdk.ZwApplication;
import com.fenledor.game.sdk.ZwApplicationListener;
import com.fenledor.game.sdk.ZwSDK;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AgameRunner.class)
public class StartTest {
    @Test
    public void activityStartsPlayerPlatformAndDodLib() throws Exception {
        DodUnityPlayerActivity act = Host.launch().act;
        assertTrue(((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertNotNull(PlatformInterface.GetPlatformObj());
        assertSame(act, PlatformInterface.getCurActivity());
        assertNotNull(act.GetDodLib().GetDeviceMgr());
        assertFalse(act.GetDodLib().GetDefaultLanguage().isEmpty());
    }

    /**
     * Counts onProxyCreate calls in a static field, so the test can see how many instances the SDK
     * created.
     */
    public static class Proxy implements ZwApplicationListener {
        static int created;

        public void onProxyCreate() {
            created++;
        }

        public void onProxyTerminate() {
        }

        public void onProxyConfigurationChanged(Configuration config) {
        }
    }

    @Test
    public void everyApplicationProxyListedIsCreated() {
        Application app = RuntimeEnvironment.getApplication();
        // Writes the comma-separated proxy list into the package metadata through the shadow;
        // naming the same class twice checks that duplicates are not merged, giving a count of 2.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("ZW_APPLICATION_PROXY_NAME", Proxy.class.getName() + "," + Proxy.class.getName());
        ZwSDK.getInstance().zwOnAppAttachBaseContext((ZwApplication) app, app);
        ZwSDK.getInstance().zwOnAppcreate(app);
        assertEquals(2, Proxy.created);
    }
}
