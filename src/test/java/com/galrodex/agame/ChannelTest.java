/*
 * Checks the build where a channel plugin takes over the SDK's user and pay roles. channelBuild
 * writes a plugin config that names ChannelSdkPlugin for both roles, launches with partner 200,
 * and sets switch_status on the SDK server. Each test then calls PlatformInterface and checks
 * three things: the UnitySendMessage lines Host captured, the requests Host.sdk recorded, and the
 * static role-data and pay lists that ChannelSdkPlugin keeps. Because those plugin lists persist
 * across tests, assertions index from a size taken beforehand or from the last entry.
 */
package com.galrodex.agame;

import static org.junit.Assert.*;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.utils.ZwUtils;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.platform.PlatformInterface.PlatformDealType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;

import stubserver.ChannelSdkPlugin;

@RunWith(AgameRunner.class)
public class ChannelTest {

    /**
     * The temp properties file holds two keys, user and pay, and deleteOnExit removes it when the
     * JVM ends. switch_status is set only after launch has already waited for the SDK's init, so
     * it can affect only requests made after that point.
     */
    private static Host channelBuild(int switchStatus) throws Exception {
        File config = File.createTempFile("zw_plugin_config", ".properties");
        config.deleteOnExit();
        Files.write(config.toPath(), ("user=" + ChannelSdkPlugin.class.getName() + "\npay=" + ChannelSdkPlugin.class.getName() + "\n").getBytes());
        Host h = Host.launch("200", config.getPath());
        Host.sdk.setting("switch_status", switchStatus);
        return h;
    }

    @Test
    public void channelLoginAuthsAndRegistersFirstTime() throws Exception {
        // With status 2, doSdkLogin finishes without a dialog. The server registers account "ch_"
        // plus CHANNEL_UID on first use, and the id it assigns comes back as uid, as token "tk"
        // plus id, and as the SDK user id.
        Host h = channelBuild(2);
        PlatformInterface.doSdkLogin();
        JSONObject jo = new JSONObject(h.message("LoginSuccess"));
        long id = Host.sdk.user("ch_" + ChannelSdkPlugin.CHANNEL_UID).id;
        assertEquals(String.valueOf(id), jo.getString("uid"));
        assertEquals("tk" + id, jo.getString("token"));
        assertEquals("ch_" + ChannelSdkPlugin.CHANNEL_UID, ZwUtils.getStringKeyForValue(h.act, "fenledor_account"));
        assertEquals(String.valueOf(id), ZwSDK.getInstance().getSDKUserID());
        // The channel login must reach the server as a user/channelfixlogin request carrying the
        // partner id given to launch.
        assertTrue(Host.sdk.requests().stream().anyMatch(r -> r.get("_path").equals("user/channelfixlogin") && "200".equals(r.get("partner_id"))));
    }

    @Test
    public void failedLoginFlowQueryIsALoginFailure() throws Exception {
        Host h = channelBuild(2);
        // Two failure shapes are tried in turn: a body with code 500, then an empty body. Each
        // must end in LoginCancel. clearMessages between them keeps the second wait from matching
        // the first LoginCancel.
        try (AutoCloseable busy = Host.sdkAnswering("{\"code\":500,\"message\":\"busy\"}")) {
            PlatformInterface.doSdkLogin();
            h.message("LoginCancel");
        }
        h.clearMessages();
        try (AutoCloseable empty = Host.sdkAnswering("")) {
            PlatformInterface.doSdkLogin();
            h.message("LoginCancel");
        }
        assertNull(h.find("LoginSuccess"));
    }

    @Test
    public void otherStatusOpensTheSdkLoginDialog() throws Exception {
        // Any other status, 1 here, falls back to the SDK's own login dialog, and no login result
        // is sent.
        Host h = channelBuild(1);
        PlatformInterface.doSdkLogin();
        h.dialog("ZwLoginDialog");
        assertNull(h.find("LoginSuccess"));
    }

    @Test
    public void logoutExitRoleDataAndPayGoToThePlugin() throws Exception {
        Host h = channelBuild(2);
        PlatformInterface.doSdkLogin();
        h.message("LoginSuccess");

        PlatformInterface.DealMessage(PlatformDealType.PDTSetRoleID, "cr1");
        PlatformInterface.DealMessage(PlatformDealType.PDTSetRoleLevel, "9");
        // Role data reaches the plugin after a looper pass, so the test polls until the newest
        // entry carries role cr1. The level change must be recorded with data type levelup.
        h.waitFor(() -> !ChannelSdkPlugin.roleData().isEmpty()
                && "cr1".equals(ChannelSdkPlugin.roleData().get(ChannelSdkPlugin.roleData().size() - 1).getRoleID()));
        assertEquals("levelup", ChannelSdkPlugin.roleData().get(ChannelSdkPlugin.roleData().size() - 1).getDataType());

        Host.sdk.setting("pay_type", 1);
        // The pay count is taken first because the plugin's list is static and may already hold
        // entries from earlier tests. The new entry, at index pays, must carry the server's last
        // order id.
        int pays = ChannelSdkPlugin.pays().size();
        PlatformInterface.doSdkPay("p6", "6钻石", "desc", 1, 6f, "cp-ch1");
        assertEquals(11, new JSONObject(h.message("onPayCancel")).getInt("type"));
        assertEquals(pays + 1, ChannelSdkPlugin.pays().size());
        assertEquals(Host.sdk.lastOrderId(), ChannelSdkPlugin.pays().get(pays).getOrderID());
        // setPaid flips a static flag on the plugin, so the finally block restores it to keep
        // other tests seeing an unpaid plugin.
        ChannelSdkPlugin.setPaid(true);
        try {
            PlatformInterface.doSdkPay("p6", "6钻石", "desc", 1, 6f, "cp-ch2");
            assertEquals(10, new JSONObject(h.message("onPaySuccess")).getInt("code"));
        } finally {
            ChannelSdkPlugin.setPaid(false);
        }

        // Logout and exit must still answer the game with PlatformToGameLogout and with
        // OnPlatformExit carrying showGameExit 1.
        PlatformInterface.GameToPlatformLogout();
        h.message("PlatformToGameLogout");
        PlatformInterface.ExitGame();
        assertEquals(1, new JSONObject(h.message("OnPlatformExit")).getInt("showGameExit"));
    }
}
