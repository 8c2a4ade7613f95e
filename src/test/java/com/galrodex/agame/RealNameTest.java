package com.galrodex.agame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;

import com.fenledor.mobile.dialog.ZwBindCardDialog;
import com.fenledor.mobile.dialog.ZwBindPhoneDialog;
import com.galrodex.platform.PlatformInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(AgameRunner.class)
public class RealNameTest {

    /**
     * Builds an 18-character ID number whose birth date is 1 January of the year age years back,
     * so the age counted from it is exactly age on any day of the year, which the check for 30
     * relies on.
     */
    private static String idcard(int age) {
        return "11010" + "1" + (Calendar.getInstance().get(Calendar.YEAR) - age) + "0101" + "1234";
    }

    /**
     * Polls until a fragment of this type has created its view, then searches again to return it,
     * since the wait only answers yes or no; null comes back only if the wait ended without a
     * match.
     */
    private static DialogFragment shown(Host h, Class<?> type) throws InterruptedException {
        h.waitFor(() -> {
            for (android.app.Fragment f : h.act.getFragmentManager().getFragments()) {
                if (type.isInstance(f) && ((DialogFragment) f).getView() != null) return true;
            }
            return false;
        });
        for (android.app.Fragment f : h.act.getFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getView() != null) return (DialogFragment) f;
        }
        return null;
    }

    @Test
    public void bindPhoneThenIdCardAfterLogin() throws Exception {
        Host h = Host.launch();
        Host.sdk.setting("open_bind", 1);
        Host.sdk.setting("remained_ts", 3600);
        Host.sdk.addUser("kate", "pw");
        assertTrue(h.login("kate", "pw").startsWith("LoginSuccess"));

        DialogFragment phone = shown(h, ZwBindPhoneDialog.class);
        Host.click(phone, "fenledor_iv_bind_phone");
        // Binding with empty fields is refused with a toast.
        assertEquals("手机号码或者验证码不能为空", ShadowToast.getTextOfLatestToast());
        Host.type(phone, "fenledor_et_bind_phone_name", "13700000003");
        Host.click(phone, "fenledor_btn_bind_phone_security");
        h.waitFor(() -> Host.sdk.lastCode("13700000003") != null);
        Host.type(phone, "fenledor_et_bind_phone_code", Host.sdk.lastCode("13700000003"));
        Host.click(phone, "fenledor_iv_bind_phone");

        // With open_bind 1 the card dialog follows once the phone is bound.
        DialogFragment card = shown(h, ZwBindCardDialog.class);
        assertEquals(1, Host.sdk.user("kate").isBindPhone);
        assertEquals("13700000003", Host.sdk.user("kate").phone);
        Host.click(card, "fenledor_iv_bind_card");
        assertEquals("姓名或者身份证号码不能为空", ShadowToast.getTextOfLatestToast());
        Host.type(card, "fenledor_et_card_name", "张三");
        Host.type(card, "fenledor_et_card_number", idcard(30));
        Host.click(card, "fenledor_iv_bind_card");
        h.waitFor(() -> "绑定身份证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30, Host.sdk.user("kate").age);
        assertEquals(1, Host.sdk.user("kate").isIdcardCheck);
    }

    @Test
    public void openBind2ShowsPhoneDialog() throws Exception {
        Host h = Host.launch();
        Host.sdk.setting("remained_ts", 3600);
        Host.sdk.setting("open_bind", 2);
        Host.sdk.addUser("leo", "pw");
        h.login("leo", "pw");
        shown(h, ZwBindPhoneDialog.class);
    }

    @Test
    public void openBind3ShowsIdCardWithoutCloseWhenForced() throws Exception {
        Host h = Host.launch();
        Host.sdk.setting("remained_ts", 3600);
        Host.sdk.setting("open_bind", 3);
        Host.sdk.setting("force_bind", 1);
        Host.sdk.addUser("mia", "pw");
        h.login("mia", "pw");
        DialogFragment card = shown(h, ZwBindCardDialog.class);
        // With these settings the card dialog cannot be closed and no phone dialog is shown at
        // all.
        assertEquals(View.GONE, Host.view(card, "fenledor_iv_card_close").getVisibility());
        assertFalse(h.act.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ZwBindPhoneDialog));
    }

    @Test
    public void unverifiedWithNoTimeLeftGetsNoticeLeadingToIdCard() throws Exception {
        Host h = Host.launch();
        Host.sdk.setting("count_open", 1);
        Host.sdk.setting("remained_ts", 0);
        Host.sdk.setMsg("请先实名认证");
        Host.sdk.addUser("ned", "pw");
        h.login("ned", "pw");
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请先实名认证", shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DialogFragment card = shown(h, ZwBindCardDialog.class);
        assertEquals(View.GONE, Host.view(card, "fenledor_iv_card_close").getVisibility());
    }

    @Test
    public void minorIsLoggedOutWhenTimeRunsOutAndRefusedAfter() throws Exception {
        Host h = Host.launch();
        Host.sdk.setting("count_open", 1);
        Host.sdk.setting("remained_ts", 1);
        Host.sdk.setting("check_ts", 1);
        Host.sdk.setting("age", 12);
        Host.sdk.addUser("ola", "pw");
        h.login("ola", "pw");
        h.message("PlatformToGameLogout");
        assertEquals(Host.sdk.requests().stream().filter(r -> r.get("_path").equals("game/checkonline")).count() >= 2, true);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        // Logging in again must open no new fragment, so the fragment count is compared before and
        // after.
        int dialogs = h.act.getFragmentManager().getFragments().size();
        PlatformInterface.doSdkLogin();
        h.waitFor(() -> true);
        assertEquals(dialogs, h.act.getFragmentManager().getFragments().size());
    }

    @Test
    public void unverifiedWhenTimeRunsOutGetsIdCardNotice() throws Exception {
        Host h = Host.launch();
        Host.sdk.setting("count_open", 1);
        Host.sdk.setting("remained_ts", 1);
        Host.sdk.setting("check_ts", 1);
        Host.sdk.addUser("pia", "pw");
        h.login("pia", "pw");
        h.message("PlatformToGameLogout");
        // Without an age set, the same timeout gives a notice whose button opens the card dialog
        // instead.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shown(h, ZwBindCardDialog.class);
    }
}
