/*
 * Drives the SDK's own login UI end to end through PlatformInterface and the dialogs it opens,
 * tracking each dialog by its fragment tag. Tests fill fields and click buttons by resource id
 * name through Host. They then check what the game received, the toast text, and the accounts and
 * requests on Host.sdk. The flows covered are init, account, phone and guest registration and
 * login, auto-login, password change and reset, logout and exit, role logs, and the floating
 * button. Because captured messages and server requests persist within a test, the tests clear
 * messages or filter requests by path and user before asserting.
 */
package com.galrodex.agame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.activity.ZwCommonWebActivity;
import com.fenledor.mobile.dialog.ZwAutoLoginDialog;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.entity.BaseResponse;
import com.galrodex.platform.PlatformInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

@RunWith(AgameRunner.class)
public class LoginTest {

    @Test
    public void startReachesGameInit() throws Exception {
        // Launching without a partner keeps the manifest's partner, so the game/init request
        // carries 162, and init must return code 200.
        Host.launch();
        assertEquals(200, ZwSDK.getInstance().getInitData().getCode());
        assertTrue(Host.sdk.requests().stream().anyMatch(r -> r.get("_path").equals("game/init") && "162".equals(r.get("partner_id"))));
    }

    @Test
    public void accountLoginSendsLoginSuccess() throws Exception {
        Host h = Host.launch();
        // The id returned by addUser comes back in three fields: uid, token "tk" plus id, and
        // sdktoken "sdk" plus id.
        long id = Host.sdk.addUser("alice", "pw1").id;
        assertTrue(h.login("alice", "pw1").startsWith("LoginSuccess"));
        JSONObject jo = new JSONObject(h.find("LoginSuccess"));
        assertEquals(String.valueOf(id), jo.getString("uid"));
        assertEquals("tk" + id, jo.getString("token"));
        assertEquals("sdk" + id, jo.getString("sdktoken"));
    }

    private static long logins() {
        // Counts user/login requests recorded so far, so a before-and-after difference shows
        // whether a click reached the server.
        return Host.sdk.requests().stream().filter(r -> r.get("_path").equals("user/login")).count();
    }

    @Test
    public void emptyFieldToastsAndSendsNothing() throws Exception {
        Host h = Host.launch();
        PlatformInterface.doSdkLogin();
        DialogFragment d = h.dialog("ZwLoginDialog");
        Host.type(d, "fenledor_et_login_account", "alice");
        Host.type(d, "fenledor_et_login_password", "");
        long before = logins();
        Host.click(d, "fenledor_btn_login");
        // One looper pass is enough for the toast, because an empty field is rejected before any
        // request is sent, and the login count stays the same.
        h.waitFor(() -> true);
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, logins());
    }

    @Test
    public void wrongPasswordOrUnknownUserSendsLoginCancel() throws Exception {
        Host h = Host.launch();
        Host.sdk.addUser("carol", "right");
        // A wrong password, an unknown user and an empty server reply each end in LoginCancel.
        // login returns the newest message, so messages are cleared between attempts.
        assertTrue(h.login("carol", "wrong").startsWith("LoginCancel"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        h.clearMessages();
        assertTrue(h.login("nobody", "x").startsWith("LoginCancel"));
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        h.clearMessages();
        try (AutoCloseable empty = Host.sdkAnswering("")) {
            assertTrue(h.login("carol", "right").startsWith("LoginCancel"));
        }
        h.clearMessages();
        // A result handed straight to onLoginResult with only uid and user_name must still give
        // LoginCancel and no LoginSuccess.
        ZwSDK.getInstance().onLoginResult("{\"uid\":7,\"user_name\":\"carol\"}");
        h.message("LoginCancel");
        assertNull(h.find("LoginSuccess"));
    }

    @Test
    public void phoneRegisterWithSentCodeLogsIn() throws Exception {
        Host h = Host.launch();
        PlatformInterface.doSdkLogin();
        Host.click(h.dialog("ZwLoginDialog"), "fenledor_tv_register");
        DialogFragment reg = h.dialog("ZwPhoneRegisterDialog");
        Host.type(reg, "fenledor_et_phone_name", "13800000001");
        Host.click(reg, "fenledor_btn_security");
        h.waitFor(() -> Host.sdk.lastCode("13800000001") != null);
        // Chooses a code that cannot match the one sent: "000000", or "111111" if "000000" is the
        // real code. This makes the first attempt fail with the wrong-code toast.
        Host.type(reg, "fenledor_et_phone_code", "000000".equals(Host.sdk.lastCode("13800000001")) ? "111111" : "000000");
        Host.type(reg, "fenledor_et_phone_password", "pw");
        Host.click(reg, "fenledor_iv_phone_register");
        h.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(h.find("LoginSuccess"));

        // Retrying on the same dialog with the real code logs in and stores the typed password on
        // the new phone account.
        Host.type(reg, "fenledor_et_phone_code", Host.sdk.lastCode("13800000001"));
        Host.click(reg, "fenledor_iv_phone_register");
        h.message("LoginSuccess");
        assertEquals("pw", Host.sdk.user("13800000001").password);
    }

    @Test
    public void accountRegisterFromPhoneRegisterLogsIn() throws Exception {
        Host h = Host.launch();
        PlatformInterface.doSdkLogin();
        Host.click(h.dialog("ZwLoginDialog"), "fenledor_tv_register");
        // The account register dialog is reached from the phone register dialog, and its success
        // must also dismiss the login dialog.
        Host.click(h.dialog("ZwPhoneRegisterDialog"), "fenledor_iv_zw_register");
        DialogFragment reg = h.dialog("ZwUserRegisterDialog");
        Host.type(reg, "fenledor_et_register_account", "dave");
        Host.type(reg, "fenledor_et_register_password", "pw4");
        Host.click(reg, "fenledor_btn_register");
        JSONObject jo = new JSONObject(h.message("LoginSuccess"));
        assertEquals(String.valueOf(Host.sdk.user("dave").id), jo.getString("uid"));
        h.waitFor(() -> h.act.getFragmentManager().findFragmentByTag("ZwLoginDialog") == null);
    }

    @Test
    public void guestLoginShowsNewNameAndPassword() throws Exception {
        Host h = Host.launch();
        PlatformInterface.doSdkLogin();
        Host.click(h.dialog("ZwLoginDialog"), "fenledor_tv_quick_login");
        // A guest login succeeds before the quick-login dialog appears. That dialog shows a name
        // starting with guest and the same password the server stored for it.
        h.message("LoginSuccess");
        DialogFragment quick = h.dialog("ZwQuickLoginDialog");
        String name = ((TextView) Host.view(quick, "fenledor_tv_quick_name")).getText().toString();
        String password = ((TextView) Host.view(quick, "fenledor_tv_quick_password")).getText().toString();
        assertTrue(name.startsWith("guest"));
        assertEquals(Host.sdk.user(name).password, password);
    }

    @Test
    public void nextLoginIsAutoLoginAndSwitchAccountOpensLoginDialog() throws Exception {
        Host h = Host.launch();
        Host.sdk.addUser("erin", "pw5");
        h.login("erin", "pw5");
        h.clearMessages();
        // After one successful login, the next doSdkLogin opens the auto-login dialog, tagged
        // DodUnityPlayerActivity. That dialog names the saved account and logs it in without
        // input.
        PlatformInterface.doSdkLogin();
        DialogFragment auto = h.dialog("DodUnityPlayerActivity");
        assertTrue(((TextView) Host.view(auto, "fenledor_tv_loading_text")).getText().toString().contains("erin"));
        assertTrue(new JSONObject(h.message("LoginSuccess")).getString("uid").equals(String.valueOf(Host.sdk.user("erin").id)));

        h.clearMessages();
        PlatformInterface.doSdkLogin();
        // Switching account from the auto-login dialog opens the login dialog with the saved
        // account name already filled in.
        Host.click(h.dialog("DodUnityPlayerActivity"), "fenledor_btn_swi_account");
        DialogFragment login = h.dialog("ZwLoginDialog");
        assertEquals("erin", ((TextView) Host.view(login, "fenledor_et_login_account")).getText().toString());
        // as the system rebuilds it, through the no-arg constructor
        new ZwAutoLoginDialog().show(h.act.getFragmentManager(), "rebuilt");
        h.dialog("rebuilt");
        // The rebuilt dialog must close by itself without sending LoginSuccess. The sleep plus
        // waitFor allows it up to about 12.5 s of wall time.
        Thread.sleep(2500);
        h.waitFor(() -> h.act.getFragmentManager().findFragmentByTag("rebuilt") == null);
        assertNull(h.find("LoginSuccess"));
    }

    @Test
    public void changedPasswordLogsInAndOldOneDoesNot() throws Exception {
        Host h = Host.launch();
        Host.sdk.addUser("frank", "old");
        PlatformInterface.doSdkLogin();
        // After the change-password dialog reports success, the login dialog is shown again. The
        // same dialog then rejects the old password and accepts the new one.
        Host.click(h.dialog("ZwLoginDialog"), "fenledor_tv_modify_password");
        DialogFragment m = h.dialog("ZwModifyPasswordDialog");
        Host.type(m, "fenledor_modify_name", "frank");
        Host.type(m, "fenledor_modify_password", "old");
        Host.type(m, "fenledor_modify_npassword", "new");
        Host.type(m, "fenledor_modify_cpassword", "new");
        Host.click(m, "fenledor_iv_modify_confirm");
        h.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        DialogFragment login = h.dialog("ZwLoginDialog");
        Host.type(login, "fenledor_et_login_account", "frank");
        Host.type(login, "fenledor_et_login_password", "old");
        Host.click(login, "fenledor_btn_login");
        h.message("LoginCancel");
        Host.type(login, "fenledor_et_login_password", "new");
        Host.click(login, "fenledor_btn_login");
        h.message("LoginSuccess");
    }

    @Test
    public void forgetPasswordResetsWithPhoneCode() throws Exception {
        Host h = Host.launch();
        // The phone is set on the account so the findpwd code can be sent to it. forgetPassword
        // runs only inside getCode's success callback, using the code the server recorded.
        // Failures leave res null, which makes waitFor time out.
        Host.sdk.addUser("gina", "old").phone = "13900000002";
        AtomicReference<BaseResponse> res = new AtomicReference<>();
        LoginImplAPI.getCode("13900000002", "findpwd", new ZwHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse r) {
                LoginImplAPI.forgetPassword("13900000002", Host.sdk.lastCode("13900000002"), "reset", new ZwHttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse r2) {
                        res.set(r2);
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        h.waitFor(() -> res.get() != null);
        assertEquals(200, res.get().getCode());
        assertEquals("reset", Host.sdk.user("gina").password);
    }

    @Test
    public void logoutAndExitReachTheGame() throws Exception {
        Host h = Host.launch();
        Host.sdk.addUser("hank", "pw");
        h.login("hank", "pw");
        // Logout must clear the stored token. ExitGame must return 1 and send OnPlatformExit with
        // showGameExit 1.
        PlatformInterface.GameToPlatformLogout();
        h.message("PlatformToGameLogout");
        assertNull(ZwSDK.getInstance().getZWToken());
        assertEquals(1, PlatformInterface.ExitGame());
        assertEquals(1, new JSONObject(h.message("OnPlatformExit")).getInt("showGameExit"));
    }

    @Test
    public void roleDataReachesGamelog() throws Exception {
        Host h = Host.launch();
        Host.sdk.addUser("ivy", "pw");
        h.login("ivy", "pw");
        // Role and area fields are set before the create, enter and level events. The four gamelog
        // types are sorted before comparing, so arrival order does not matter. The levelup record
        // must carry every field plus the user's id.
        PlatformInterface.DealMessage(PlatformInterface.PlatformDealType.PDTSetRoleID, "r1");
        PlatformInterface.DealMessage(PlatformInterface.PlatformDealType.PDTSetRoleName, "Hero");
        PlatformInterface.DealMessage(PlatformInterface.PlatformDealType.PDTSetAreaName, "S3");
        PlatformInterface.DealMessage(PlatformInterface.PlatformDealType.PDTSetAreaID, "3");
        PlatformInterface.DealMessage(PlatformInterface.PlatformDealType.PDTCreateRole, "");
        PlatformInterface.DealMessage(PlatformInterface.PlatformDealType.PDTEnterGame, "");
        PlatformInterface.DealMessage(PlatformInterface.PlatformDealType.PDTSetRoleLevel, "12");
        h.waitFor(() -> gamelogs().size() >= 4);
        List<Map<String, String>> logs = gamelogs();
        assertEquals("createrole,entergame,levelup,selectserver", logs.stream().map(r -> r.get("logtype")).sorted().collect(Collectors.joining(",")));
        Map<String, String> last = logs.stream().filter(r -> r.get("logtype").equals("levelup")).findFirst().get();
        assertEquals("r1", last.get("roleid"));
        assertEquals("Hero", last.get("rolename"));
        assertEquals("12", last.get("rolelevel"));
        assertEquals("3", last.get("serverid"));
        assertEquals("S3", last.get("server_name"));
        assertEquals(String.valueOf(Host.sdk.user("ivy").id), last.get("user_id"));
    }

    private static List<Map<String, String>> gamelogs() {
        // Only gamelog requests for ivy count, since the server's request list also holds other
        // calls.
        return Host.sdk.requests().stream().filter(r -> r.get("_path").equals("user/gamelog") && "ivy".equals(r.get("username")))
                .collect(Collectors.toList());
    }

    @Test
    public void floatButtonOpensCustomerServiceAndAgreementOpens() throws Exception {
        Host h = Host.launch();
        long id = Host.sdk.addUser("jack", "pw").id;
        PlatformInterface.doSdkLogin();
        // Opening the agreement from the login dialog must not block logging in afterwards.
        Host.click(h.dialog("ZwLoginDialog"), "fenledor_tv_agreement");
        h.dialog("ZwAgreementDialog");
        h.login("jack", "pw");
        // The floating button is the decor view's last child. Clicking it starts the common web
        // activity with a URL ending in the user, game, package and partner parameters.
        ViewGroup decor = (ViewGroup) h.act.getWindow().getDecorView();
        View ball = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals("客服", ((Button) ball).getText().toString());
        ball.performClick();
        Intent intent = shadowOf(h.act).getNextStartedActivity();
        assertEquals(ZwCommonWebActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").endsWith("user_id=" + id + "&game_id=1001&game_pkg=agame&partner_id=162"));
    }
}
