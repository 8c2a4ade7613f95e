// Stand-in for the fenledor SDK's server (an outside sign-in and billing service): plain in-process
// HTTP on 127.0.0.1 answering every path the SDK calls, from its own in-memory users, SMS codes and
// orders. It checks each request's sign; an SMS code is "sent" by printing it; billing answers
// unpaid unless a test's own call (markPaid) says the order is paid. The real-name and play-time
// rules come from per-server settings that a test may change (setting).
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class SdkServer {
    public static final String MD5_KEY = "MD5_KEY_PLACEHOLDER";

    /** A user as the server keeps it. */
    public static class User {
        public long id;
        public String username;
        public String password;
        public String phone = "";
        public int age;
        public int isBindPhone;
        public int isIdcardCheck;
        public long loginAt;
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private HttpServer server;
    private long nextId = 10001;
    private long nextOrder = 1;
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final Map<String, Integer> settings = new ConcurrentHashMap<>();
    private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    private String msg;

    public SdkServer() {
        defaults();
    }

    /** Every rule off: settings back to their starting values. */
    public void defaults() {
        for (String key : new String[]{"open_bind", "force_bind", "count_open", "night_open_sign_out", "remained_ts", "age", "switch_status"}) {
            settings.put(key, 0);
        }
        settings.put("check_ts", 60);
        settings.remove("pay_type");
        msg = "您的游戏时间已用完";
    }

    public SdkServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base address the SDK takes as fenledor.sdk.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void setting(String key, int value) {
        settings.put(key, value);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String lastCode(String phone) {
        return codes.get(phone);
    }

    public User user(String username) {
        return users.get(username);
    }

    public User addUser(String username, String password) {
        User u = new User();
        u.id = nextId++;
        u.username = username;
        u.password = password;
        u.age = settings.get("age");
        users.put(username, u);
        return u;
    }

    public void markPaid(String orderId) {
        orders.get(orderId).put("paid", "1");
    }

    /** Every request received, its path under "_path". */
    public List<Map<String, String>> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        if (path.equals("icon.png")) {
            send(ex, 200, "image/png", ICON);
            return;
        }
        String raw = "GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getRawQuery() : read(ex.getRequestBody());
        Map<String, String> p = parse(raw);
        Map<String, String> logged = new TreeMap<>(p);
        logged.put("_path", path);
        requests.add(logged);
        Object answer;
        if (!sign(p).equals(p.get("sign"))) {
            answer = reply(403, "签名错误", null);
        } else {
            answer = route(path, p);
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private Object route(String path, Map<String, String> p) {
        switch (path) {
            case "game/init": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("is_ball", "1");
                d.put("save_msg_state", 0);
                d.put("jietu_msg", "请截图保存账号密码");
                d.put("subject", 1);
                d.put("fast_login", "1");
                return reply(200, "ok", d);
            }
            case "user/login": {
                User u = users.get(p.getOrDefault("username", ""));
                if (u == null) return reply(404, "用户不存在", null);
                if (!u.password.equals(p.get("password"))) return reply(401, "密码错误", null);
                return reply(200, "登录成功", userData(u));
            }
            case "user/reg": {
                String name = p.getOrDefault("username", "");
                if (name.isEmpty() || p.getOrDefault("password", "").isEmpty()) return reply(400, "账号或密码不能为空", null);
                if (users.containsKey(name)) return reply(409, "账号已存在", null);
                return reply(200, "注册成功", userData(addUser(name, p.get("password"))));
            }
            case "user/randUser": {
                User u = addUser("guest" + nextId, String.valueOf(100000 + random.nextInt(900000)));
                return reply(200, "ok", userData(u));
            }
            case "user/editpwd": {
                User u = users.get(p.getOrDefault("username", ""));
                if (u == null) return reply(404, "用户不存在", null);
                if (!u.password.equals(p.get("password"))) return reply(401, "原密码错误", null);
                if (!p.getOrDefault("new_password", "").equals(p.get("confirm_password"))) return reply(400, "两次密码不一致", null);
                u.password = p.get("new_password");
                return reply(200, "修改成功", null);
            }
            case "user/sendCode": {
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(p.getOrDefault("phone", ""), code);
                System.out.println("SMS code for " + p.get("phone") + " (" + p.get("code_type") + "): " + code);
                return reply(200, "验证码已发送", null);
            }
            case "user/phoneReg": {
                if (!codeOk(p)) return reply(400, "验证码错误", null);
                String phone = p.get("phone");
                if (users.containsKey(phone)) return reply(409, "手机号已注册", null);
                User u = addUser(phone, p.getOrDefault("password", ""));
                u.phone = phone;
                u.isBindPhone = 1;
                return reply(200, "注册成功", userData(u));
            }
            case "user/phonepwdReset": {
                if (!codeOk(p)) return reply(400, "验证码错误", null);
                for (User u : users.values()) {
                    if (u.phone.equals(p.get("phone"))) {
                        u.password = p.getOrDefault("password", "");
                        return reply(200, "重置成功", null);
                    }
                }
                return reply(404, "手机号未绑定", null);
            }
            case "user/bindPhone": {
                User u = byId(p.get("user_id"));
                if (u == null) return reply(404, "用户不存在", null);
                if (!codeOk(p)) return reply(400, "验证码错误", null);
                u.phone = p.get("phone");
                u.isBindPhone = 1;
                return reply(200, "绑定成功", null);
            }
            case "user/bindIdcard": {
                User u = byId(p.get("user_id"));
                if (u == null) return reply(404, "用户不存在", null);
                int age = ageOf(p.getOrDefault("idcard", ""));
                if (age < 0) return reply(400, "身份证号码错误", null);
                u.age = age;
                u.isIdcardCheck = 1;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("age", age);
                d.put("count_open", settings.get("count_open"));
                d.put("night_open_sign_out", settings.get("night_open_sign_out"));
                d.put("remained_ts", remaining(u));
                d.put("msg", msg);
                d.put("sign_out_msg", msg);
                return reply(200, "认证成功", d);
            }
            case "user/gamelog":
            case "game/pushsdklog":
                return reply(200, "ok", null);
            case "user/channelfixlogin": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("status", settings.get("switch_status"));
                return reply(200, "ok", d);
            }
            case "user/channelAuth":
                return channelAuth(p.get("login_data"));
            case "order/create":
            case "channel/order":
                return order(p);
            case "order/check": {
                Map<String, String> o = orders.get(p.getOrDefault("orderid", ""));
                if (o == null) return reply(404, "订单不存在", null);
                if (!"1".equals(o.get("paid"))) return reply(402, "订单未支付", null);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("channel", o.get("channel"));
                d.put("currency", "CNY");
                d.put("name", o.get("product_name"));
                d.put("number", o.get("product_id"));
                d.put("value", o.get("money"));
                d.put("success", "1");
                return reply(200, "支付成功", d);
            }
            case "game/checkonline": {
                User u = byId(p.get("user_id"));
                if (u == null) return reply(404, "用户不存在", null);
                int state = 0;
                if (remaining(u) <= 0) {
                    state = u.age == 0 ? 2 : (u.age < 18 ? 1 : 0);
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("state", state);
                d.put("msg", msg);
                return reply(200, "ok", d);
            }
            default:
                return reply(404, "no such api: " + path, null);
        }
    }

    private Object channelAuth(String loginData) {
        Map<?, ?> data;
        try {
            data = gson.fromJson(loginData, Map.class);
        } catch (Exception e) {
            data = null;
        }
        if (data == null || data.get("channel_uid") == null || data.get("channel_token") == null) {
            return reply(401, "渠道登录数据无效", null);
        }
        String name = "ch_" + data.get("channel_uid");
        User u = users.get(name);
        boolean isNew = u == null;
        if (isNew) {
            u = addUser(name, String.valueOf(100000 + random.nextInt(900000)));
        }
        u.loginAt = System.currentTimeMillis();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("userID", u.id);
        d.put("username", u.username);
        d.put("password", u.password);
        d.put("token", "tk" + u.id);
        d.put("sdkToken", "sdk" + u.id);
        d.put("suc", true);
        d.put("is_newuser", isNew ? 1 : 0);
        return reply(200, "ok", d);
    }

    private Object order(Map<String, String> p) {
        if (byId(p.get("user_id")) == null) return reply(404, "用户不存在", null);
        if (settings.get("force_bind") == 3 && byId(p.get("user_id")).isIdcardCheck == 0) {
            return reply(400, "请先完成实名认证", null);
        }
        String id = "ZW" + (nextOrder++);
        Map<String, String> o = new HashMap<>(p);
        o.put("channel", "");
        orders.put(id, o);
        String icon = url() + "icon.png";
        List<Map<String, String>> channels = new ArrayList<>();
        for (String[] c : new String[][]{{"支付宝", "alipay"}, {"微信支付", "wxpay"}}) {
            Map<String, String> ch = new LinkedHashMap<>();
            ch.put("pay_name", c[0]);
            ch.put("paytype", c[1]);
            ch.put("ico", icon);
            ch.put("ico_url", icon);
            channels.add(ch);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("orderid", id);
        d.put("user_id", p.get("user_id"));
        d.put("payType", settings.get("pay_type") == null ? 0 : settings.get("pay_type"));
        d.put("ext", p.get("extension"));
        d.put("pay_channel", channels);
        return reply(200, "ok", d);
    }

    /** Marks the order paid through that pay channel. */
    public void markPaid(String orderId, String channel) {
        markPaid(orderId);
        orders.get(orderId).put("channel", channel);
    }

    /** The newest order's id, or null. */
    public String lastOrderId() {
        return nextOrder == 1 ? null : "ZW" + (nextOrder - 1);
    }

    private Map<String, Object> userData(User u) {
        u.loginAt = System.currentTimeMillis();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("user_id", String.valueOf(u.id));
        d.put("username", u.username);
        d.put("password", u.password);
        d.put("access_token", "tk" + u.id);
        d.put("sdk_token", "sdk" + u.id);
        d.put("phone", u.phone);
        d.put("age", u.age);
        d.put("is_bind_phone", u.isBindPhone);
        d.put("is_idcard_check", u.isIdcardCheck);
        d.put("open_bind", settings.get("open_bind"));
        d.put("force_bind", settings.get("force_bind"));
        d.put("count_open", settings.get("count_open"));
        d.put("night_open_sign_out", settings.get("night_open_sign_out"));
        d.put("remained_ts", remaining(u));
        d.put("check_ts", settings.get("check_ts"));
        d.put("msg", msg);
        d.put("sign_out_msg", msg);
        return d;
    }

    /** Seconds of play left: the remained_ts setting less the time since the last login. */
    private int remaining(User u) {
        long played = (System.currentTimeMillis() - u.loginAt) / 1000;
        return (int) Math.max(0, settings.get("remained_ts") - played);
    }

    private boolean codeOk(Map<String, String> p) {
        String code = codes.get(p.getOrDefault("phone", ""));
        return code != null && code.equals(p.get("code"));
    }

    private User byId(String id) {
        for (User u : users.values()) {
            if (String.valueOf(u.id).equals(id)) return u;
        }
        return null;
    }

    /** Age from an 18-digit ID number's birth date (digits 7 to 14, yyyyMMdd), or -1. */
    static int ageOf(String idcard) {
        if (!idcard.matches("\\d{17}[\\dXx]")) return -1;
        int y = Integer.parseInt(idcard.substring(6, 10));
        int m = Integer.parseInt(idcard.substring(10, 12));
        int d = Integer.parseInt(idcard.substring(12, 14));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - y;
        int md = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        if (md < m * 100 + d) age--;
        return age;
    }

    private static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("message", message);
        if (data != null) r.put("data", data);
        return r;
    }

    private static String sign(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().equals("sign")) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append(MD5_KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String raw) throws IOException {
        Map<String, String> p = new HashMap<>();
        if (raw == null || raw.isEmpty()) return p;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) bos.write(buf, 0, n);
        return bos.toString("UTF-8");
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** An 8x8 solid blue PNG: the pay channels' icon. */
    private static final byte[] ICON = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGOQ63iKFTEMLQkAZEJiwfzHOWwAAAAASUVORK5CYII=");
}
