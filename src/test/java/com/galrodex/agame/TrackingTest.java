package com.galrodex.agame;

import static org.junit.Assert.*;

import com.galrodex.platform.PlatformInterface;
import com.galrodex.platform.PlatformInterface.PlatformDealType;
import com.solsario.tracking.sdk.Tracking;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.TrackingServer;

@RunWith(AgameRunner.class)
public class TrackingTest {

    /**
     * A body that is not valid JSON fails the test through AssertionError, since the lambda cannot
     * throw the checked exception.
     */
    private static List<JSONObject> events(String path) {
        return Host.tracking.events().stream().filter(e -> e.path.equals(path)).map(e -> {
            try {
                return new JSONObject(e.json);
            } catch (Exception ex) {
                throw new AssertionError(ex);
            }
        }).collect(Collectors.toList());
    }

    private static JSONObject waitEvent(Host h, String path, int count) throws Exception {
        h.waitFor(() -> events(path).size() >= count);
        List<JSONObject> list = events(path);
        // Returns the newest matching event, which is the one the wait was for.
        return list.get(list.size() - 1);
    }

    @Test
    public void initSendsOpenSdkAndStartupOncePerProcess() throws Exception {
        Host h = Host.launch();
        // the first launch of this process, whichever test made it, reported to the stand-in
        JSONObject open = waitEvent(h, "track/processEvent/openSdk", 1);
        assertEquals("agame_tracking_key", open.getString("appKey"));
        assertEquals("1001", open.getString("aid"));
        assertEquals("2001", open.getString("cid"));
        assertEquals("fenledor", open.getString("channel"));
        assertEquals("agame", open.getString("subchannel"));
        assertEquals("com.galrodex.agame", open.getString("pkgname"));
        assertEquals("android", open.getString("os"));
        waitEvent(h, "track/processEvent/startup", 1);
        // A second launch within the same process must add neither event; the sleep gives any late
        // send time to arrive.
        Host.launch();
        Thread.sleep(300);
        assertEquals(1, events("track/processEvent/openSdk").size());
        assertEquals(1, events("track/processEvent/startup").size());
    }

    @Test
    public void gameEventsReachTheServer() throws Exception {
        Host h = Host.launch();
        Host.sdk.addUser("vic", "pw");
        h.login("vic", "pw");
        int reg = events("track/register").size();
        // uin 7001 arrives as a number but is reported as the string uid; authtime and createtime
        // are equal here, and a register event follows.
        PlatformInterface.DealMessage(PlatformDealType.PDTAuthInfo, "{\"uin\":7001,\"authtime\":500,\"createtime\":\"500\"}");
        assertEquals("7001", waitEvent(h, "track/register", reg + 1).getString("uid"));
        PlatformInterface.DealMessage(PlatformDealType.PDTSetRoleID, "r7");
        int create = events("track/createrole").size();
        PlatformInterface.DealMessage(PlatformDealType.PDTCreateRole, "");
        assertEquals("r7", waitEvent(h, "track/createrole", create + 1).getString("roleId"));
        int login = events("track/login").size();
        PlatformInterface.DealMessage(PlatformDealType.PDTEnterGame, "");
        assertEquals("7001", waitEvent(h, "track/login", login + 1).getString("uid"));
        int level = events("track/levelup").size();
        PlatformInterface.DealMessage(PlatformDealType.PDTSetRoleLevel, "8");
        assertEquals(8, waitEvent(h, "track/levelup", level + 1).getInt("level"));
        int recharge = events("track/recharge").size();
        PlatformInterface.DealMessage(PlatformDealType.PDTChargeSuccess, "{\"GoodID\":\"3\",\"Price\":\"6\",\"OrderID\":\"o1\"}");
        JSONObject r = waitEvent(h, "track/recharge", recharge + 1);
        assertEquals("o1", r.getString("orderId"));
        int order = events("track/order").size();
        // A pay call also sends an order event carrying the game's order id.
        PlatformInterface.doSdkPay("p6", "6钻石", "desc", 1, 6f, "o2");
        assertEquals("o2", waitEvent(h, "track/order", order + 1).getString("orderId"));
    }

    @Test
    public void trackingOwnChecksSendNothing() throws Exception {
        Host h = Host.launch();
        Host.sdk.addUser("wes", "pw");
        h.login("wes", "pw");
        // authtime 1 and createtime 2 differ, and no register event is sent for this uin, unlike
        // the equal times in the test above.
        PlatformInterface.DealMessage(PlatformDealType.PDTAuthInfo, "{\"uin\":7002,\"authtime\":1,\"createtime\":\"2\"}");
        int before = Host.tracking.events().size();
        // CreateRole comes before any role id is set here.
        PlatformInterface.DealMessage(PlatformDealType.PDTCreateRole, "");
        PlatformInterface.DealMessage(PlatformDealType.PDTSetRoleID, "r8");
        PlatformInterface.DealMessage(PlatformDealType.PDTSetRoleLevel, "5");
        assertEquals("5", PlatformInterface.getLevel());
        PlatformInterface.DealMessage(PlatformDealType.PDTEnterGame, "");
        h.waitFor(() -> events("track/login").stream().anyMatch(e -> "r8".equals(e.optString("roleId"))));
        PlatformInterface.DealMessage(PlatformDealType.PDTSetRoleLevel, "0");
        // A non-numeric GoodID and a body that is not JSON both send no recharge event.
        PlatformInterface.DealMessage(PlatformDealType.PDTChargeSuccess, "{\"GoodID\":\"x\",\"Price\":\"6\",\"OrderID\":\"o3\"}");
        PlatformInterface.DealMessage(PlatformDealType.PDTChargeSuccess, "not json");
        Thread.sleep(500);
        List<TrackingServer.Event> sent = new java.util.ArrayList<>(Host.tracking.events().subList(before, Host.tracking.events().size()));
        sent.removeIf(e -> e.path.startsWith("track/processEvent"));
        assertEquals(1, sent.size());
        assertEquals("track/login", sent.get(0).path);
        assertEquals(0, events("track/register").stream().filter(e -> "7002".equals(e.optString("uid"))).count());
    }

    @Test
    public void noKeyNoTracking() throws Exception {
        Host h = Host.launch();
        Host.sdk.addUser("xia", "pw");
        h.login("xia", "pw");
        // With no app key, none of the calls below adds an event.
        Tracking.init(h.act, "", "1001", "2001", "fenledor", "agame", false);
        try {
            int before = Host.tracking.events().size();
            PlatformInterface.DealMessage(PlatformDealType.PDTAuthInfo, "{\"uin\":7003,\"authtime\":9,\"createtime\":\"9\"}");
            PlatformInterface.DealMessage(PlatformDealType.PDTSetRoleID, "r9");
            PlatformInterface.DealMessage(PlatformDealType.PDTEnterGame, "");
            Thread.sleep(500);
            assertEquals(before, Host.tracking.events().size());
        } finally {
            // Restores the key used at launch, so tests run later in the same process still send
            // events.
            Tracking.init(h.act, "agame_tracking_key", "1001", "2001", "fenledor", "agame", false);
        }
    }
}
