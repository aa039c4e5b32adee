// Stand-in for the app's back-end API server (not served by any registry): answers every path of ApiUrls with the
// Response envelope (code 200 = success) and keeps devices, users, orders and auth codes from the requests it gets.
// Content comes from stubs/standin/api-data.json. Billing: orders stay unpaid until a test calls markPaid.
// While data holds an "error" envelope ({"code", "msg"}), every API call is answered with it.
package standin;

import com.blankj.utilcode.util.EncryptUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class ApiStandIn {
    /** The API's time format, as in vipExpire and completeTime. */
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    /** The content of api-data.json; a test may change it before the app asks. */
    public final JsonObject data;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Function<JsonObject, JsonObject>> routes = new HashMap<>();
    private final Map<Integer, JsonObject> devices = new HashMap<>();
    private final Map<Integer, JsonObject> users = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> codes = new LinkedHashMap<>();
    private int nextMid = 1000, nextUid = 20000, nextOrder = 1;
    private byte[] apk;
    private HttpServer server;
    private ExecutorService executor;

    public ApiStandIn() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/standin/api-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            users.put(a.getAsJsonObject().get("uid").getAsInt(), a.getAsJsonObject());
        }
        routes.put("/device/addDevice", this::addDevice);
        routes.put("/device/getBaseInfo", q -> ok(userFor(device(q))));
        routes.put("/account/login", this::login);
        routes.put("/order/getItemInfo", q -> ok(page(data.get("items"))));
        routes.put("/order/prePay", q -> order(q, o -> {
            JsonObject r = new JsonObject();
            r.add("orderNo", o.get("orderNo"));
            return r;
        }));
        routes.put("/order/getCodeUrl", q -> order(q, o -> {
            JsonObject r = new JsonObject();
            r.addProperty("codeUrl", url() + "/pay?orderNo=" + o.get("orderNo").getAsString());
            r.add("expireSecond", data.get("payQrExpireSecond"));
            return r;
        }));
        routes.put("/order/tv/status", this::orderStatus);
        routes.put("/order/tv/complete", this::completeOrder);
        routes.put("/config/getMarquee", q -> ok(page(data.get("notices"))));
        routes.put("/config/getAboutUs", q -> ok(data.get("aboutUs")));
        routes.put("/config/getHelpCenter", q -> ok(value(data.get("helpCenter"))));
        routes.put("/config/getPhoneApkDownload", q -> ok(value(data.get("phoneApk"))));
        routes.put("/version/getVersionUpdateInfo", this::versionUpdate);
        routes.put("/version/getHotfixUpdateInfo", q -> {
            JsonObject r = new JsonObject();
            r.add("patchVersion", data.get("hotfixPatchVersion"));
            return ok(r);
        });
        routes.put("/message/fetchInit", q -> ok(data.get("appMessage")));
        routes.put("/auth/fetchAuthCode", this::fetchAuthCode);
        routes.put("/auth/queryConfirm", this::queryConfirm);
        routes.put("/auth/confirm", q -> confirm(q.get("certificate").getAsString(), q.get("confirm").getAsInt(),
                q.get("uid").getAsInt(), q.get("mid").getAsInt()));
        routes.put("/auth/cancel", q -> {
            codes.values().removeIf(c -> c.get("mid").getAsInt() == q.get("mid").getAsInt());
            return ok("");
        });
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor = Executors.newCachedThreadPool());
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The payment of an order arrived: the user's VIP, from now or its later expiry, grows by the item's months. */
    public synchronized boolean markPaid(String orderNo) {
        JsonObject o = orders.get(orderNo);
        if (o == null) return false;
        o.addProperty("status", 1);
        o.addProperty("completeTime", time(System.currentTimeMillis()));
        JsonObject u = users.get(o.get("uid").getAsInt());
        Calendar until = Calendar.getInstance();
        if (u.has("vipExpire")) {
            until.setTimeInMillis(Math.max(until.getTimeInMillis(), new SimpleDateFormat(TIME)
                    .parse(u.get("vipExpire").getAsString(), new ParsePosition(0)).getTime()));
        }
        until.add(Calendar.MONTH, item(o.get("itId").getAsInt()).get("duration").getAsInt());
        u.addProperty("isvip", 1);
        u.addProperty("vipExpire", time(until.getTimeInMillis()));
        return true;
    }

    public synchronized String latestOrderNo() {
        String last = null;
        for (String no : orders.keySet()) last = no;
        return last;
    }

    public synchronized String latestAuthCode() {
        String last = null;
        for (String c : codes.keySet()) last = c;
        return last;
    }

    /** Confirms an auth code as the account uid, the way /auth/confirm does for another device. */
    public synchronized boolean confirm(String authCode, int uid) {
        return confirm(authCode, 1, uid, 0).get("code").getAsInt() == 200;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/download/" + data.getAsJsonObject("version").get("apkName").getAsString())) {
            download(ex);
            return;
        }
        Function<JsonObject, JsonObject> route = routes.get(path);
        if (route == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        JsonElement body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
        JsonObject answer;
        synchronized (this) {
            answer = data.has("error") ? data.getAsJsonObject("error")
                    : route.apply(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void download(HttpExchange ex) throws IOException {
        byte[] file = apk();
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (from >= file.length && range != null) {
            ex.sendResponseHeaders(416, -1);
            ex.close();
            return;
        }
        if (range != null) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
        }
        ex.sendResponseHeaders(range == null ? 200 : 206, file.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(file, from, file.length - from);
        }
    }

    /** The APK of the latest version: apkSize bytes derived from its versionCode. */
    private synchronized byte[] apk() {
        if (apk == null) {
            JsonObject v = data.getAsJsonObject("version");
            apk = new byte[v.get("apkSize").getAsInt()];
            new Random(v.get("versionCode").getAsLong()).nextBytes(apk);
        }
        return apk;
    }

    /** The device's id is 32 hex characters derived from the hash list it registers with, as the VPN module needs. */
    private JsonObject addDevice(JsonObject q) {
        String xdid = EncryptUtils.encryptMD5ToString(q.get("xdid").getAsString()).toLowerCase();
        JsonObject d = null;
        for (JsonObject known : devices.values()) {
            if (known.get("xdid").getAsString().equals(xdid)) d = known;
        }
        JsonObject r = new JsonObject();
        r.addProperty("isNewUser", d == null);
        if (d == null) {
            d = new JsonObject();
            d.addProperty("mid", nextMid++);
            d.addProperty("xdid", xdid);
            d.addProperty("uid", 0);
            devices.put(d.get("mid").getAsInt(), d);
        }
        r.add("mid", d.get("mid"));
        r.add("xdid", d.get("xdid"));
        return ok(r);
    }

    /** The device of the request's mid; a mid this server has not seen yet starts logged out. */
    private JsonObject device(JsonObject q) {
        int mid = q.get("mid").getAsInt();
        JsonObject d = devices.get(mid);
        if (d == null) {
            d = new JsonObject();
            d.addProperty("mid", mid);
            d.addProperty("xdid", "");
            d.addProperty("uid", 0);
            devices.put(mid, d);
        }
        return d;
    }

    /** The user the device is logged in as, or a guest with uid 0. */
    private JsonObject userFor(JsonObject d) {
        JsonObject u = users.get(d.get("uid").getAsInt());
        JsonObject r = u != null ? u.deepCopy() : new JsonObject();
        if (u == null) {
            r.addProperty("uid", 0);
            r.addProperty("isvip", 0);
        }
        r.add("xdid", d.get("xdid"));
        r.add("mid", d.get("mid"));
        return r;
    }

    /** loginType 1: the device's own guest account, created on first use. */
    private JsonObject login(JsonObject q) {
        if (q.get("loginType").getAsInt() != 1) return envelope(400, "unsupported login type");
        JsonObject d = device(q);
        if (!d.has("guest")) {
            JsonObject u = new JsonObject();
            u.addProperty("uid", nextUid++);
            u.addProperty("aid", 0);
            u.addProperty("nickName", "");
            u.addProperty("isvip", 0);
            u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            u.addProperty("utoken", UUID.randomUUID().toString().replace("-", ""));
            users.put(u.get("uid").getAsInt(), u);
            d.add("guest", u.get("uid"));
        }
        d.add("uid", d.get("guest"));
        return ok(userFor(d));
    }

    private JsonObject item(int itId) {
        for (JsonElement i : data.getAsJsonArray("items")) {
            if (i.getAsJsonObject().get("itId").getAsInt() == itId) return i.getAsJsonObject();
        }
        return null;
    }

    /** Creates an unpaid order of item itId for the request's user. */
    private JsonObject order(JsonObject q, Function<JsonObject, JsonObject> answer) {
        JsonObject u = users.get(q.get("uid").getAsInt());
        if (u == null) return envelope(401, "not logged in");
        JsonObject i = item(q.get("itId").getAsInt());
        if (i == null) return envelope(400, "no such item");
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nextOrder++);
        o.add("itId", i.get("itId"));
        o.add("mid", q.get("mid"));
        o.add("aid", u.get("aid"));
        o.add("uid", u.get("uid"));
        o.add("nickName", u.get("nickName"));
        o.addProperty("status", 0);
        orders.put(o.get("orderNo").getAsString(), o);
        return ok(answer.apply(o));
    }

    /** The user's paid, not yet completed order; otherwise the latest, unpaid. */
    private JsonObject orderStatus(JsonObject q) {
        JsonObject found = new JsonObject();
        found.addProperty("status", 0);
        for (JsonObject o : orders.values()) {
            if (o.get("uid").getAsInt() != q.get("uid").getAsInt() || o.has("completed")) continue;
            if (found.get("status").getAsInt() == 0) found = o;
        }
        return ok(found);
    }

    private JsonObject completeOrder(JsonObject q) {
        String done = "";
        for (JsonObject o : orders.values()) {
            if (o.get("uid").getAsInt() == q.get("uid").getAsInt() && o.get("status").getAsInt() == 1
                    && !o.has("completed")) {
                o.addProperty("completed", true);
                done = o.get("orderNo").getAsString();
            }
        }
        return ok(done);
    }

    private JsonObject versionUpdate(JsonObject q) {
        JsonObject v = data.getAsJsonObject("version");
        if (q.get("versionCode").getAsInt() >= v.get("versionCode").getAsInt()) return envelope(201, "already the latest version");
        JsonObject r = v.deepCopy();
        r.add("appId", q.get("appId"));
        r.add("channelId", q.get("channelId"));
        r.addProperty("apkUrl", url() + "/download/" + v.get("apkName").getAsString());
        r.addProperty("md5", EncryptUtils.encryptMD5ToString(apk()).toLowerCase());
        return ok(r);
    }

    /** A 6-digit code for the request's device and user, valid for authCodeExpireSecond seconds. */
    private JsonObject fetchAuthCode(JsonObject q) {
        String code;
        do {
            code = String.valueOf(100000 + random.nextInt(900000));
        } while (codes.containsKey(code));
        int seconds = data.get("authCodeExpireSecond").getAsInt();
        JsonObject c = new JsonObject();
        c.add("type", q.get("type"));
        c.add("mid", q.get("mid"));
        c.add("uid", q.get("uid"));
        c.addProperty("expireAt", System.currentTimeMillis() + seconds * 1000L);
        codes.put(code, c);
        JsonObject r = new JsonObject();
        r.addProperty("authCode", code);
        r.addProperty("expireTime", seconds);
        return ok(r);
    }

    /**
     * Status 1 with the account in loginDTO once a code of this device and type was confirmed (once only), else 0.
     * For type 0 the device logs in as the confirming account.
     */
    private JsonObject queryConfirm(JsonObject q) {
        JsonObject r = new JsonObject();
        r.add("mid", q.get("mid"));
        r.add("appId", q.get("appId"));
        r.addProperty("status", 0);
        for (Map.Entry<String, JsonObject> e : codes.entrySet()) {
            JsonObject c = e.getValue();
            if (c.get("mid").getAsInt() != q.get("mid").getAsInt() || c.get("type").getAsInt() != q.get("type").getAsInt()
                    || !c.has("confirmedBy")) continue;
            JsonObject d = device(q);
            d.add("uid", c.get("type").getAsInt() == 0 ? c.get("confirmedBy") : c.get("uid"));
            JsonObject u = userFor(d);
            r.add("uid", u.get("uid"));
            r.add("aid", u.get("aid"));
            r.addProperty("status", 1);
            r.add("loginDTO", u);
            codes.remove(e.getKey());
            break;
        }
        return ok(r);
    }

    /**
     * confirm 1 accepts and 2 refuses a valid code. Type 0: the code's device is to log in as the confirming
     * account; type 1: the confirming device logs in as the code's account.
     */
    private JsonObject confirm(String authCode, int confirm, int uid, int mid) {
        JsonObject c = codes.get(authCode);
        if (c == null || c.get("expireAt").getAsLong() < System.currentTimeMillis() || c.has("confirmedBy")) {
            return envelope(400, "invalid, expired or used code");
        }
        if (confirm != 1) {
            codes.remove(authCode);
            return envelope(200, "authorisation refused");
        }
        if (c.get("type").getAsInt() == 0) {
            if (!users.containsKey(uid)) return envelope(401, "not logged in");
            c.addProperty("confirmedBy", uid);
        } else {
            JsonObject d = devices.get(mid);
            if (d == null) return envelope(400, "unknown device");
            d.add("uid", c.get("uid"));
            c.addProperty("confirmedBy", uid);
        }
        return envelope(200, "authorised");
    }

    private JsonObject page(JsonElement list) {
        JsonObject p = new JsonObject();
        p.add("list", list);
        p.addProperty("total", list.getAsJsonArray().size());
        p.addProperty("pageCount", 1);
        p.addProperty("curPage", 1);
        return p;
    }

    private JsonObject value(JsonElement v) {
        JsonObject r = new JsonObject();
        r.add("value", v);
        return r;
    }

    private String time(long millis) {
        return new SimpleDateFormat(TIME).format(new Date(millis));
    }

    private JsonObject ok(Object payload) {
        JsonObject r = envelope(200, "success");
        r.add("data", gson.toJsonTree(payload));
        return r;
    }

    private JsonObject envelope(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }
}
