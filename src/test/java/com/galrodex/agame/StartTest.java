package com.galrodex.agame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.galrodex.platform.PlatformInterface;
import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AgameRunner.class)
public class StartTest {
    @Test
    public void activityStartsPlayerPlatformAndDodLib() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DodUnityPlayerActivity act = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((android.view.ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertNotNull(PlatformInterface.GetPlatformObj());
        assertSame(act, PlatformInterface.getCurActivity());
        assertNotNull(act.GetDodLib().GetDeviceMgr());
        assertFalse(act.GetDodLib().GetDefaultLanguage().isEmpty());
    }
}
