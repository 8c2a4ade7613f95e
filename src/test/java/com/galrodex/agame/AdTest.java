/*
 * Robolectric tests of DodADHelper. Each test launches a host activity, picks the ad network by
 * editing the shared meta-data, and shows rewarded videos. It then checks the ret code in the JSON
 * sent to the AdGo receiver for each network and each error case.
 */
package com.galrodex.agame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.galrodex.ad.DodADHelper;
import com.galrodex.platform.PlatformConfig;
import com.tradplus.ads.mobileads.TradPlusInterstitial;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

@RunWith(AgameRunner.class)
public class AdTest {

    private static JSONObject lastAdMessage(Host h) throws Exception {
        h.waitFor(() -> !h.messages("AdGo").isEmpty());
        // Takes the newest AdGo message. The prefix OnMessage plus its space is 10 characters, so
        // substring(10) leaves only the JSON.
        String m = h.messages("AdGo").get(h.messages("AdGo").size() - 1);
        assertTrue(m, m.startsWith("OnMessage "));
        // Clearing makes the next call wait for a fresh message instead of reusing this one.
        h.clearMessages();
        return new JSONObject(m.substring(10));
    }

    private static Host withAdType(String type, String... keys) throws Exception {
        Host h = Host.launch();
        Bundle meta = PlatformConfig.GetMetaData();
        // Edits the stored Bundle itself, so Init below sees them. meta is null if
        // PlatformConfig.Init has not run.
        meta.putString("DodAdType", type);
        // Keys alternate between name and value, so (DodAdAppKey, is-key) sets one entry. An odd
        // count indexes past the end.
        for (int i = 0; i < keys.length; i += 2) meta.putString(keys[i], keys[i + 1]);
        DodADHelper.getInstance().Init(h.act, "AdGo");
        h.waitFor(() -> true);
        return h;
    }

    @Test
    public void ttRewardedVideoAndItsErrors() throws Exception {
        Host h = Host.launch();
        DodADHelper.getInstance().Init(h.act, "AdGo");
        DodADHelper.getInstance().ShowVideoAD("{\"CodeId\":\"901\",\"Extra\":\"gold\"}");
        // With no DodAdType edited, a CodeId gives 0, a missing CodeId gives -2 and an empty one
        // gives 40006.
        assertEquals("0", lastAdMessage(h).getString("ret"));
        DodADHelper.getInstance().ShowVideoAD("{\"Extra\":\"gold\"}");
        assertEquals("-2", lastAdMessage(h).getString("ret"));
        DodADHelper.getInstance().ShowVideoAD("{\"CodeId\":\"\",\"Extra\":\"gold\"}");
        assertEquals("40006", lastAdMessage(h).getString("ret"));
    }

    @Test
    public void ironSourceRewardedVideo() throws Exception {
        Host h = withAdType("DodIronSourceType", "DodAdAppKey", "is-key");
        h.waitFor(com.ironsource.mediationsdk.IronSource::isRewardedVideoAvailable);
        DodADHelper.getInstance().ShowVideoAD("{\"CodeId\":\"Home\"}");
        assertEquals("0", lastAdMessage(h).getString("ret"));
        DodADHelper.getInstance().ShowVideoAD("{\"CodeId\":\"\"}");
        assertEquals("-3", lastAdMessage(h).getString("ret"));
    }

    @Test
    public void ironSourceWithoutVideoAnswersMinus3() throws Exception {
        // With an empty app key no video becomes available, so even a valid CodeId answers -3.
        Host h = withAdType("DodIronSourceType", "DodAdAppKey", "");
        DodADHelper.getInstance().ShowVideoAD("{\"CodeId\":\"Home\"}");
        assertEquals("-3", lastAdMessage(h).getString("ret"));
    }

    @Test
    public void tradPlusRewardEchoesParam() throws Exception {
        Host h = withAdType("DodTradplusAdType", "DodAdTradplusID", "TP1", "DodAdTradplusAppId", "app1");
        String param = "{\"CodeId\":\"tp\"}";
        DodADHelper.getInstance().ShowVideoAD(param);
        JSONObject jo = lastAdMessage(h);
        assertEquals("0", jo.getString("ret"));
        // msg echoes the exact parameter string.
        assertEquals(param, jo.getString("msg"));
    }

    @Test
    public void tradPlusFailedLoadsRetryTwiceThenStop() throws Exception {
        int before = TradPlusInterstitial.loadCount();
        Host h = withAdType("DodTradplusAdType", "DodAdTradplusID", "", "DodAdTradplusAppId", "app1");
        assertEquals(before + 1, TradPlusInterstitial.loadCount());
        // Four idles of 31 s add only two loads, so retries stop after two.
        for (int i = 0; i < 4; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(before + 3, TradPlusInterstitial.loadCount());
        DodADHelper.getInstance().ShowVideoAD("{}");
        h.waitFor(() -> true);
        // Showing with no ad loaded triggers one more load and sends no AdGo message.
        assertEquals(before + 4, TradPlusInterstitial.loadCount());
        assertTrue(h.messages("AdGo").isEmpty());
    }

    @Test
    public void activityDestroyReachesTheNetwork() throws Exception {
        Host h = withAdType("DodTradplusAdType", "DodAdTradplusID", "TP1", "DodAdTradplusAppId", "app1");
        // After destroy, a show request must produce no AdGo message.
        h.controller.pause().stop().destroy();
        DodADHelper.getInstance().ShowVideoAD("{\"CodeId\":\"tp\"}");
        h.waitFor(() -> true);
        assertTrue(h.messages("AdGo").isEmpty());
    }
}
