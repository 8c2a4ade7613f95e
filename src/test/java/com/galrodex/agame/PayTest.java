package com.galrodex.agame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenledor.mobile.activity.ZwWebPayActivity;
import com.fenledor.mobile.dialog.ZwBindCardDialog;
import com.galrodex.platform.PlatformInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AgameRunner.class)
public class PayTest {

    /**
     * Sets the role fields after login, since order requests read them, then clears the message
     * log so login messages don't match later lookups.
     */
    private static Host loggedInWithRole(String name, String level) throws Exception {
        Host h = Host.launch();
        Host.sdk.addUser(name, "pw");
        h.login(name, "pw");
        PlatformInterface.DealMessage(PlatformInterface.PlatformDealType.PDTSetAreaID, "2");
        PlatformInterface.DealMessage(PlatformInterface.PlatformDealType.PDTSetRoleID, "role9");
        PlatformInterface.DealMessage(PlatformInterface.PlatformDealType.PDTSetRoleName, "Mage");
        PlatformInterface.DealMessage(PlatformInterface.PlatformDealType.PDTSetRoleLevel, level);
        h.clearMessages();
        return h;
    }

    private static java.util.Map<String, String> lastOrder() {
        // Keeps the last order/create request by reducing each pair to its second; get() throws if
        // no order was ever posted.
        return Host.sdk.requests().stream().filter(r -> r.get("_path").equals("order/create")).reduce((a, b) -> b).get();
    }

    private static View row(DialogFragment pay, int i) {
        ListView list = (ListView) Host.view(pay, "fenledor_lv_pay");
        // Passes null as the view to reuse, so the adapter builds row i for inspection rather than
        // handing back one attached to the list.
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void payDialogShowsOrderAndCloseCancels() throws Exception {
        Host h = loggedInWithRole("quinn", "20");
        PlatformInterface.doSdkPay("p60", "60钻石", "desc", 1, 6f, "cp001");
        DialogFragment pay = h.dialog("ZwStartPayDialog");
        assertEquals("购买60钻石", ((TextView) Host.view(pay, "fenledor_tv_desc")).getText().toString());
        // The 6f price goes through float formatting, hence 6.0 rather than 6.
        assertEquals("充值金额: 6.0元", ((TextView) Host.view(pay, "fenledor_tv_price")).getText().toString());
        assertEquals(2, ((ListView) Host.view(pay, "fenledor_lv_pay")).getAdapter().getCount());
        View first = row(pay, 0);
        assertEquals("支付宝", ((TextView) first.findViewById(first.getResources().getIdentifier("fenledor_tv_pay_name", "id", h.act.getPackageName()))).getText().toString());
        ImageView icon = first.findViewById(first.getResources().getIdentifier("fenledor_iv_pay", "id", h.act.getPackageName()));
        // The icon is not yet a bitmap when the row is built, so the test polls until one is set.
        h.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);

        java.util.Map<String, String> order = lastOrder();
        assertEquals("cp001", order.get("cp_order_id"));
        assertEquals("20", order.get("rolelevel"));
        assertEquals("role9", order.get("roleid"));

        Host.click(pay, "fenledor_iv_pay_close");
        assertEquals(11, new JSONObject(h.message("onPayCancel")).getInt("type"));

        // a role with no level yet pays as level 0
        PlatformInterface.DealMessage(PlatformInterface.PlatformDealType.PDTSetRoleLevel, "");
        h.clearMessages();
        // Order id cp003 tells this second order apart from the first, and the wait covers the
        // request arriving after doSdkPay returns.
        PlatformInterface.doSdkPay("p60", "60钻石", "desc", 1, 6f, "cp003");
        h.waitFor(() -> "cp003".equals(lastOrder().get("cp_order_id")));
        assertEquals("0", lastOrder().get("rolelevel"));
        assertNull(h.find("onPayCancel"));
    }

    private static void payThroughWebPage(Host h, DialogFragment pay) throws Exception {
        ((ListView) Host.view(pay, "fenledor_lv_pay")).performItemClick(row(pay, 1), 1, 1);
        Intent intent = shadowOf(h.act).getNextStartedActivityForResult().intent;
        assertEquals(ZwWebPayActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("pay_url");
        assertTrue(url, url.endsWith("payment_type=wxpay&order_id=" + Host.sdk.lastOrderId() + "&game_pkg=agame&partner_id=162"));
        shadowOf(h.act).receiveResult(intent, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void unpaidOrderEndsInPayCancel() throws Exception {
        Host h = loggedInWithRole("rita", "7");
        PlatformInterface.doSdkPay("p6", "6钻石", "desc", 1, 1f, "cp002");
        payThroughWebPage(h, h.dialog("ZwStartPayDialog"));
        assertEquals(11, new JSONObject(h.message("onPayCancel")).getInt("type"));
        assertNull(h.find("onPaySuccess"));
    }

    @Test
    public void paidOrderEndsInPaySuccess() throws Exception {
        Host h = loggedInWithRole("sam", "7");
        PlatformInterface.doSdkPay("p6", "6钻石", "desc", 1, 1f, "cp003");
        DialogFragment pay = h.dialog("ZwStartPayDialog");
        // Marking the order paid before the web page returns makes the check that follows report
        // success, with code 10 and the payment type as msg.
        Host.sdk.markPaid(Host.sdk.lastOrderId(), "wxpay");
        payThroughWebPage(h, pay);
        JSONObject jo = new JSONObject(h.message("onPaySuccess"));
        assertEquals(10, jo.getInt("code"));
        assertEquals("wxpay", jo.getString("msg"));
    }

    @Test
    public void nonNumericLevelCancelsBeforeAnyRequest() throws Exception {
        Host h = loggedInWithRole("tom", "lv5");
        PlatformInterface.doSdkPay("p6", "6钻石", "desc", 1, 1f, "cp004");
        // Level lv5 is not a number, so the game gets cancel type -2 and, as the next line checks,
        // no request carrying cp004 is sent.
        assertEquals(-2, new JSONObject(h.message("onPayCancel")).getInt("type"));
        assertFalse(Host.sdk.requests().stream().anyMatch(r -> "cp004".equals(r.get("cp_order_id"))));
    }

    @Test
    public void orderRefusedWith400ShowsMessageAndIdCard() throws Exception {
        Host h = Host.launch();
        Host.sdk.setting("force_bind", 3);
        Host.sdk.addUser("uma", "pw");
        h.login("uma", "pw");
        PlatformInterface.DealMessage(PlatformInterface.PlatformDealType.PDTSetRoleLevel, "3");
        PlatformInterface.doSdkPay("p6", "6钻石", "desc", 1, 1f, "cp005");
        assertEquals(11, new JSONObject(h.message("onPayCancel")).getInt("type"));
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        assertTrue(h.dialog("cardDialog") instanceof ZwBindCardDialog);
    }
}
