package com.galrodex.agame;

import static org.junit.Assert.*;

import android.view.ViewGroup;

import com.galrodex.platform.PlatformInterface;
import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;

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
}
