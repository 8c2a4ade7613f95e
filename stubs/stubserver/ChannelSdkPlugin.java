// Stand-in for a channel's SDK plugin (the outside SDK of a distribution channel), named in the plugin
// config of a channel run: login reports the channel's user through ZwSDK.onLoginResult; logout and
// exit report through ZwSDK.onResult (8, 36); pay answers unpaid (11) unless a test's own call
// (setPaid) says paid (10); role data is kept.
package stubserver;

import android.app.Activity;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.game.sdk.plugin.FenledorPay;
import com.fenledor.game.sdk.plugin.FenledorUser;

import java.util.ArrayList;
import java.util.List;

public class ChannelSdkPlugin implements FenledorUser.IUser, FenledorPay.IPay {
    public static final String CHANNEL_UID = "c1001";
    private static boolean sPaid;
    private static final List<ZwUserExtraData> sRoleData = new ArrayList<>();
    private static final List<ZwPayParams> sPays = new ArrayList<>();

    public ChannelSdkPlugin(Activity activity) {
    }

    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public static List<ZwUserExtraData> roleData() {
        return sRoleData;
    }

    public static List<ZwPayParams> pays() {
        return sPays;
    }

    @Override
    public void login() {
        ZwSDK.getInstance().onLoginResult("{\"channel_uid\":\"" + CHANNEL_UID + "\",\"channel_token\":\"ct-" + CHANNEL_UID + "\"}");
    }

    @Override
    public void logout() {
        ZwSDK.getInstance().onResult(8, "channel logout");
    }

    @Override
    public void exit() {
        ZwSDK.getInstance().onResult(36, "channel exit");
    }

    @Override
    public void submitExtraData(ZwUserExtraData data) {
        sRoleData.add(data);
    }

    @Override
    public void queryProducts() {
    }

    @Override
    public void pay(ZwPayParams params) {
        sPays.add(params);
        ZwSDK.getInstance().onResult(sPaid ? 10 : 11, sPaid ? "channel paid" : "channel unpaid");
    }
}
