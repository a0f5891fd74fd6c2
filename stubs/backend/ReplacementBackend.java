/*
 * Serves JSON replies from a loopback HttpServer. handle strips any CMS/ prefix, merges the query
 * and form fields, and, holding the object's lock, routes each call to a handler that reads or
 * changes the JSON tree loaded from data.json. Each change gets a ut from stamp that is later than
 * any ut already loaded or sent, so a client asking for changes after its last ut sees each change
 * once. Member calls resolve a Basic header of user id and token against the tokens that login
 * handed out.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * A small working replacement for the app's CMS backend.
 * It serves the calls ApiClient makes, on the JDK's HttpServer, with content
 * loaded from data.json and members, SMS codes and redemptions kept in memory.
 * Both app hosts (https://backend.example/CMS/ and https://api.backend.example/CMS/) map to
 * baseUrl() followed by the same path; a leading "CMS/" is accepted too.
 */
public class ReplacementBackend {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter UT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] CONTENT = {"news", "shop", "product", "landing", "supportive_page"};
    private static final long SMS_VALID_MS = 10 * 60 * 1000L;

    private final JsonObject db;
    private final Map<String, String> tokens = new HashMap<>();     // user_token -> mobile_user_id
    private final Map<String, String[]> sms = new HashMap<>();      // phone -> {area, code, type, issued ms}
    private final Map<String, String> passwords = new HashMap<>();  // phone -> last password sent by forgot_pwd
    private final Set<String> pushTokens = new HashSet<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private String lastStamp = "";
    private String authToken;
    private HttpServer server;
    private ExecutorService executor;

    public ReplacementBackend() throws IOException {
        db = JsonParser.parseReader(new InputStreamReader(openData(), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : db.entrySet()) {
            if (e.getValue().isJsonArray()) newest(e.getKey(), "", null);
        }
    }

    private static InputStream openData() throws IOException {
        InputStream in = ReplacementBackend.class.getResourceAsStream("data.json");
        if (in != null) return in;
        return new FileInputStream(System.getProperty("backend.data", "stubs/backend/data.json"));
    }

    /** Starts on the given port of 127.0.0.1; 0 picks a free port. */
    public static ReplacementBackend start(int port) throws IOException {
        ReplacementBackend b = new ReplacementBackend();
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.server.createContext("/", b::handle);
        b.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "replacement-backend");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.executor);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to this phone (as the app sends it, without area code), or null. */
    public synchronized String lastSmsCode(String phone) {
        String[] s = sms.get(phone);
        return s == null ? null : s[1];
    }

    /** The last password forgot_pwd sent to this phone, or null. */
    public synchronized String lastPassword(String phone) {
        return passwords.get(phone);
    }

    /** Push tokens registered through api/reg_push or the member call. */
    public synchronized Set<String> pushTokens() {
        return new HashSet<>(pushTokens);
    }

    /**
     * Sets field to value on the item of model (a data.json key, e.g. "news", "product", "bp_push",
     * "mobile_user", "redemption") whose "<model>_id" is id, and stamps its ut past every ut sent so
     * far. A null field only stamps. Returns the new ut. For "mobile_version" the id is ignored.
     */
    public synchronized String touch(String model, String id, String field, Object value) {
        JsonObject o = "mobile_version".equals(model) ? db.getAsJsonObject(model) : find(model, id);
        if (o == null) throw new IllegalArgumentException("No " + model + " " + id);
        if (field != null) o.add(field, GSON.toJsonTree(value));
        String ut = stamp();
        if (!"mobile_version".equals(model)) o.addProperty("ut", ut);
        return ut;
    }

    /** Adds an item (JSON object text) to model, giving it the next id when it has none; returns the id. */
    public synchronized String add(String model, String json) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        if (!o.has(model + "_id")) o.addProperty(model + "_id", nextId(model));
        o.addProperty("ut", stamp());
        list(model).add(o);
        return str(o, model + "_id");
    }

    public static void main(String[] args) throws IOException {
        ReplacementBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8642);
        System.out.println("Replacement backend on " + b.baseUrl() + " (member 91234567 / password1)");
    }

    // ---------------------------------------------------------------- HTTP

    private static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("CMS/")) path = path.substring(4);
            if (path.startsWith("images/")) {
                body = image(path.substring(7).replaceFirst("^/+", ""));
                type = "image/png";
            } else {
                Map<String, String> params = form(ex);
                JsonObject reply;
                synchronized (this) {
                    reply = route(path, params, ex.getRequestHeaders().getFirst("Authorization"));
                }
                reply.addProperty("image_path", imagePath(ex));
                body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            code = e.code;
            JsonObject r = reply(0, e.getMessage(), e.code == 401 ? "請重新登入。" : "找不到此項目。");
            body = GSON.toJson(r).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            body = GSON.toJson(reply(0, "Server error: " + e, "伺服器錯誤")).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String imagePath(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return (host == null ? baseUrl() : "http://" + host + "/") + "images";
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String s : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (s.isEmpty()) continue;
            int i = s.indexOf('=');
            String k = i < 0 ? s : s.substring(0, i), v = i < 0 ? "" : s.substring(i + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8").trim());
        }
        return p;
    }

    private JsonObject route(String path, Map<String, String> p, String auth) {
        String[] s = path.split("/", -1);
        authToken = null;
        if (s.length == 6 && s[0].equals("api") && s[2].equals("v1")) {
            String since = s[5].replace('T', ' ');
            switch (s[1]) {
                case "all": return all(since);
                case "product": return content(since, "product");
                case "news": return content(since, "news");
                case "member": return memberProfile(member(auth), since, p);
            }
        }
        if (s.length == 3 && s[0].equals("api") && s[1].equals("inbox")) {
            member(auth);
            return delta(ok("", ""), "inbox", "bp_push", s[2].replace('T', ' '), null);
        }
        if (path.equals("api/reg_push")) return regPush(auth, p);
        if (s.length == 3 && s[1].equals("detail")) return detail(s[0], s[2]);
        if (s.length == 2 && s[0].equals("mobile_user")) {
            switch (s[1]) {
                case "login": return login(p);
                case "logout": member(auth); tokens.remove(authToken); return ok("You have logged out.", "你已登出。");
                case "submit": return register(p);
                case "forgot_pwd": return forgotPassword(p);
                case "changePassword": return changePassword(member(auth), p);
                case "get_sms_code": return sendSms(p);
                case "validate_sms_code":
                    return checkSms(p.get("phone"), p.get("sms_code"), null, false)
                            ? ok("Verification code is correct.", "驗證碼正確。")
                            : fail("Invalid or expired verification code.", "驗證碼不正確或已過期。");
                case "update": return update(member(auth), p);
            }
        }
        if (path.equals("product/redemption/submit")) return submit(member(auth), p);
        if (s.length == 4 && path.startsWith("product/redemption/redeem/")) return redeem(member(auth), s[3]);
        throw new HttpError(404, "Not found: " + path);
    }

    // ---------------------------------------------------------------- content

    private JsonObject all(String since) {
        JsonObject r = ok("", "");
        String ut = since;
        for (String key : CONTENT) ut = max(ut, str(delta(r, key, key, since, null), "ut"));
        r.addProperty("ut", ut.isEmpty() ? current() : ut);
        r.add("mobile_version", db.get("mobile_version"));
        return r;
    }

    private JsonObject content(String since, String key) {
        JsonObject r = delta(ok("", ""), key, key, since, null);
        r.add("mobile_version", db.get("mobile_version"));
        return r;
    }

    /** Adds under replyKey the items of model changed after since (all when empty) and the newest ut. */
    private JsonObject delta(JsonObject r, String replyKey, String model, String since, String memberId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(model)) {
            JsonObject o = e.getAsJsonObject();
            if (memberId != null && !memberId.equals(str(o, "mobile_user_id"))) continue;
            if (since.isEmpty() || str(o, "ut").compareTo(since) > 0) out.add(view(o));
        }
        r.add(replyKey, out);
        String ut = newest(model, since, memberId);
        r.addProperty("ut", ut.isEmpty() ? current() : ut);
        return r;
    }

    private String newest(String model, String since, String memberId) {
        String ut = since;
        for (JsonElement e : list(model)) {
            JsonObject o = e.getAsJsonObject();
            lastStamp = max(lastStamp, str(o, "ut"));
            if (memberId == null || memberId.equals(str(o, "mobile_user_id"))) ut = max(ut, str(o, "ut"));
        }
        return ut;
    }

    private JsonObject detail(String model, String id) {
        if (!model.equals("news") && !model.equals("product") && !model.equals("bp_push")) {
            throw new HttpError(404, "Not found: " + model);
        }
        JsonObject o = find(model, id);
        // product/detail: a status other than 1 is what the app stores as the product's status;
        // news and pushes come back with their own status field, so a withdrawn one gets hidden.
        if (o == null || (model.equals("product") && num(o, "status") != 1)) {
            JsonObject r = fail("This item is no longer available.", "此項目已不再提供。");
            if (o != null) r.addProperty("status", num(o, "status"));
            return r;
        }
        JsonObject r = ok("", "");
        JsonArray a = new JsonArray();
        a.add(view(o));
        r.add(model, a);
        return r;
    }

    // ---------------------------------------------------------------- members

    private JsonObject member(String auth) {
        if (auth != null && auth.startsWith("Basic ")) {
            try {
                String c = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
                int i = c.indexOf(':');
                String uid = i < 0 ? "" : c.substring(0, i), token = i < 0 ? "" : c.substring(i + 1);
                JsonObject m = find("mobile_user", uid);
                if (!uid.isEmpty() && uid.equals(tokens.get(token)) && m != null && num(m, "status") == 1) {
                    authToken = token;
                    return m;
                }
            } catch (IllegalArgumentException ignored) {
                // not Base64: unauthorised below
            }
        }
        throw new HttpError(401, "Your session has ended. Please log in again.");
    }

    private JsonObject memberProfile(JsonObject m, String since, Map<String, String> p) {
        String push = p.getOrDefault("push_token", "");
        if (!push.isEmpty() && !push.equals("null")) {
            m.addProperty("push_token", push);
            pushTokens.add(push);
        }
        if (p.containsKey("lang")) m.addProperty("lang", p.get("lang"));
        String id = str(m, "mobile_user_id");
        JsonObject r = ok("", "");
        r.add("mobile_user", view(m));
        String ut = max(since, str(m, "ut"));
        ut = max(ut, str(delta(r, "transaction", "transaction", since, id), "ut"));
        ut = max(ut, str(delta(r, "redemption", "redemption", since, id), "ut"));
        r.addProperty("ut", ut);
        r.add("mobile_version", db.get("mobile_version"));
        return r;
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject m = byPhone(p.get("username"));
        if (m == null || num(m, "status") != 1 || !str(m, "password").equals(p.get("password"))) {
            return fail("Incorrect mobile number or password.", "手機號碼或密碼不正確。");
        }
        String token = hex(16), id = str(m, "mobile_user_id");
        tokens.put(token, id);
        JsonObject u = view(m);
        u.addProperty("token", token);
        u.addProperty("user_id", id);
        JsonObject r = ok("Login successful.", "登入成功。");
        r.add("mobile_user", u);
        return r;
    }

    private JsonObject register(Map<String, String> p) {
        String phone = p.getOrDefault("mobile_no", ""), pw = p.getOrDefault("password", "");
        if (p.getOrDefault("name", "").isEmpty() || phone.isEmpty()) {
            return fail("Please fill in your name and mobile number.", "請填寫姓名及手機號碼。");
        }
        if (byPhone(phone) != null) return fail("This mobile number is already registered.", "此手機號碼已被登記。");
        if (pw.length() < 6 || pw.length() > 15) return fail("Password must be 6 to 15 characters.", "密碼須為6至15個字元。");
        if (!checkSms(phone, p.get("sms_code"), "1", true)) {
            return fail("Invalid or expired verification code.", "驗證碼不正確或已過期。");
        }
        JsonObject m = new JsonObject();
        m.addProperty("mobile_user_id", nextId("mobile_user"));
        m.addProperty("name", p.get("name"));
        m.addProperty("area_code", p.getOrDefault("area_code", "852"));
        m.addProperty("mobile_no", phone);
        m.addProperty("password", pw);
        m.addProperty("email", p.getOrDefault("email", ""));
        for (String k : new String[]{"gender", "age_range", "month_of_birth"}) m.addProperty(k, toInt(p.get(k)));
        m.addProperty("member_level", 1);
        m.addProperty("reward_point", 0);
        m.addProperty("member_point", 0);
        m.addProperty("status", 1);
        m.addProperty("lang", p.getOrDefault("lang", "1"));
        m.addProperty("ut", stamp());
        list("mobile_user").add(m);
        return ok("Registration successful. Welcome to Bar Pacific!", "登記成功，歡迎加入 Bar Pacific！");
    }

    private JsonObject forgotPassword(Map<String, String> p) {
        String phone = p.getOrDefault("mobile_no", "");
        JsonObject m = byPhone(phone);
        if (m == null) return fail("This mobile number is not registered.", "此手機號碼尚未登記。");
        StringBuilder pw = new StringBuilder();
        for (int i = 0; i < 8; i++) pw.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
        m.addProperty("password", pw.toString());
        passwords.put(phone, pw.toString());
        System.out.println("SMS to " + p.getOrDefault("area_code", str(m, "area_code")) + "-" + phone
                + ": your new Bar Pacific password is " + pw);
        return ok("A new password has been sent to you by SMS.", "新密碼已經以短訊發送給你。");
    }

    private JsonObject changePassword(JsonObject m, Map<String, String> p) {
        String pw = p.getOrDefault("new_password", "");
        if (!str(m, "password").equals(p.get("password"))) return fail("Current password is incorrect.", "現有密碼不正確。");
        if (!pw.equals(p.get("confirm_new_password"))) return fail("The new passwords do not match.", "兩次輸入的新密碼不一致。");
        if (pw.length() < 6 || pw.length() > 15) return fail("Password must be 6 to 15 characters.", "密碼須為6至15個字元。");
        m.addProperty("password", pw);
        return ok("Your password has been changed.", "密碼已更改。");
    }

    private JsonObject update(JsonObject m, Map<String, String> p) {
        String phone = p.getOrDefault("mobile_no", "");
        if (!phone.isEmpty()) {
            JsonObject other = byPhone(phone);
            if (other != null && other != m) return fail("This mobile number is already registered.", "此手機號碼已被登記。");
            if (!checkSms(phone, p.get("sms_code"), "2", true)) {
                return fail("Invalid or expired verification code.", "驗證碼不正確或已過期。");
            }
            m.addProperty("mobile_no", phone);
            m.addProperty("area_code", p.getOrDefault("area_code", "852"));
        } else {
            String name = p.getOrDefault("name", ""), email = p.getOrDefault("email", ""), age = p.getOrDefault("age_range", "");
            if (name.isEmpty() && email.isEmpty() && age.isEmpty()) return fail("Nothing to update.", "沒有需要更新的資料。");
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return fail("Please enter a valid email address.", "請輸入有效的電郵地址。");
            }
            if (!age.isEmpty() && (toInt(age) < 1 || toInt(age) > 4)) return fail("Invalid age range.", "年齡組別無效。");
            if (!name.isEmpty()) m.addProperty("name", name);
            if (!email.isEmpty()) m.addProperty("email", email);
            if (!age.isEmpty()) m.addProperty("age_range", toInt(age));
        }
        m.addProperty("ut", stamp());
        return ok("Your profile has been updated.", "個人資料已更新。");
    }

    private JsonObject sendSms(Map<String, String> p) {
        String phone = p.getOrDefault("phone", ""), area = p.getOrDefault("area_code", "852");
        if (!phone.matches("\\d{8,11}")) return fail("Please enter a valid mobile number.", "請輸入有效的手機號碼。");
        String[] old = sms.get(phone);
        String type = p.containsKey("type") ? p.get("type") : old != null ? old[2] : "1";
        if (byPhone(phone) != null) return fail("This mobile number is already registered.", "此手機號碼已被登記。");
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, new String[]{area, code, type, String.valueOf(System.currentTimeMillis())});
        System.out.println("SMS to " + area + "-" + phone + ": code " + code);
        return ok("A verification code has been sent by SMS.", "驗證碼已經以短訊發送。");
    }

    private boolean checkSms(String phone, String code, String type, boolean consume) {
        String[] s = sms.get(phone);
        boolean good = s != null && s[1].equals(code == null ? "" : code.trim())
                && (type == null || type.equals(s[2]))
                && System.currentTimeMillis() - Long.parseLong(s[3]) < SMS_VALID_MS;
        if (good && consume) sms.remove(phone);
        return good;
    }

    private JsonObject regPush(String auth, Map<String, String> p) {
        String push = p.getOrDefault("push_token", "");
        if (push.isEmpty() || push.equals("null")) return fail("No push token.", "沒有推送編碼。");
        pushTokens.add(push);
        try {
            member(auth).addProperty("push_token", push);
        } catch (HttpError notLoggedIn) {
            // a guest device: the token is kept without a member
        }
        return ok("Push token registered.", "已登記推送通知。");
    }

    // ---------------------------------------------------------------- redemption

    private JsonObject submit(JsonObject m, Map<String, String> p) {
        JsonObject prod = find("product", p.get("product_id")), shop = find("shop", p.get("shop_id"));
        String today = LocalDate.now().toString();
        if (prod == null || num(prod, "status") != 1 || today.compareTo(str(prod, "start_date")) < 0
                || (!str(prod, "end_date").isEmpty() && today.compareTo(str(prod, "end_date")) > 0)) {
            return fail("This product is not available for redemption.", "此產品暫不提供換領。");
        }
        int point = num(prod, "point"), balance = num(m, "reward_point");
        if (num(m, "member_level") < num(prod, "allow_level")) {
            return fail("Your membership level is not high enough for this product.", "你的會員級別未能換領此產品。");
        }
        if (balance < point) return fail("You do not have enough reward points.", "你的積分不足。");
        if (shop == null || num(shop, "status") != 1) return fail("Please choose a pick-up shop.", "請選擇領取分店。");
        boolean office = "OFFICE".equals(str(shop, "pos_code"));
        int allow = num(prod, "allow_shop");
        if ((allow == 1 && !office) || (allow == 2 && office)) {
            return fail("This product cannot be picked up at the chosen shop.", "此產品不能在所選分店領取。");
        }
        String start = p.getOrDefault("request_date_start", "");
        try {
            if (LocalDate.parse(start).isBefore(LocalDate.now())) throw new IllegalArgumentException();
        } catch (RuntimeException e) {
            return fail("Please choose a valid pick-up week.", "請選擇有效的領取日期。");
        }
        String ut = stamp();
        m.addProperty("reward_point", balance - point);
        m.addProperty("ut", ut);
        JsonObject rec = new JsonObject();
        rec.addProperty("redemption_id", nextId("redemption"));
        rec.addProperty("mobile_user_id", str(m, "mobile_user_id"));
        rec.addProperty("product_id", str(prod, "product_id"));
        rec.addProperty("shop_id", str(shop, "shop_id"));
        rec.addProperty("request_date_start", start);
        rec.addProperty("redeem_date", "");
        rec.addProperty("point_spent", point);
        rec.addProperty("status", 1);
        rec.addProperty("ut", ut);
        list("redemption").add(rec);
        JsonObject r = ok("Your redemption has been submitted.", "換領申請已提交。");
        r.add("record", view(rec));
        JsonObject extra = new JsonObject();
        extra.addProperty("remain_point", balance - point);
        r.add("extra", extra);
        return r;
    }

    private JsonObject redeem(JsonObject m, String id) {
        JsonObject rec = find("redemption", id);
        if (rec == null || !str(rec, "mobile_user_id").equals(str(m, "mobile_user_id"))) {
            return fail("Redemption record not found.", "找不到換領記錄。");
        }
        if (num(rec, "status") != 1) return fail("This item has already been picked up or has expired.", "此禮品已領取或已過期。");
        String ut = stamp();
        rec.addProperty("status", 8);
        rec.addProperty("redeem_date", ut);
        rec.addProperty("ut", ut);
        return ok("Pick-up confirmed. Enjoy!", "已確認領取，請享用！");
    }

    // ---------------------------------------------------------------- helpers

    private JsonArray list(String model) {
        if (model.equals("inbox")) model = "bp_push";
        if (model.equals("member")) model = "mobile_user";
        if (!db.has(model)) db.add(model, new JsonArray());
        return db.getAsJsonArray(model);
    }

    private JsonObject find(String model, String id) {
        String key = (model.equals("inbox") ? "bp_push" : model.equals("member") ? "mobile_user" : model) + "_id";
        for (JsonElement e : list(model)) {
            if (str(e.getAsJsonObject(), key).equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject byPhone(String phone) {
        for (JsonElement e : list("mobile_user")) {
            if (str(e.getAsJsonObject(), "mobile_no").equals(phone)) return e.getAsJsonObject();
        }
        return null;
    }

    private String nextId(String model) {
        int max = 0;
        // News and products take their ids from one sequence: a landing entry's record_id names either.
        for (String m : model.equals("news") || model.equals("product") ? new String[]{"news", "product"} : new String[]{model}) {
            for (JsonElement e : list(m)) max = Math.max(max, num(e.getAsJsonObject(), m + "_id"));
        }
        return String.valueOf(max + 1);
    }

    /** A copy without the fields only the server keeps. */
    private static JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.remove("password");
        v.remove("push_token");
        v.remove("lang");
        return v;
    }

    /** A timestamp later than every one handed out or loaded, so a delta never misses a change. */
    private String stamp() {
        String now = LocalDateTime.now().format(UT);
        if (now.compareTo(lastStamp) <= 0) now = LocalDateTime.parse(lastStamp, UT).plusSeconds(1).format(UT);
        return lastStamp = now;
    }

    /** Now, as a ut every later stamp() will exceed. */
    private String current() {
        return lastStamp = max(lastStamp, LocalDateTime.now().format(UT));
    }

    private static String max(String a, String b) {
        return a.compareTo(b) >= 0 ? a : b;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String k) {
        return toInt(str(o, k));
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }

    private static JsonObject reply(int status, String en, String zc) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", en);
        r.addProperty("message_zc", zc);
        return r;
    }

    private static JsonObject ok(String en, String zc) {
        return reply(1, en, zc);
    }

    private static JsonObject fail(String en, String zc) {
        return reply(0, en, zc);
    }

    // ---------------------------------------------------------------- placeholder images

    /** A small striped PNG whose colours follow the name, so each image looks different. */
    private synchronized byte[] image(String name) {
        return images.computeIfAbsent(name, n -> {
            try {
                int w = 240, h = 160, hash = n.hashCode();
                int[] rgb = {70 + (hash & 0x7f), 70 + ((hash >> 8) & 0x7f), 70 + ((hash >> 16) & 0x7f)};
                ByteArrayOutputStream raw = new ByteArrayOutputStream();
                try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                    for (int y = 0; y < h; y++) {
                        z.write(0);
                        for (int x = 0; x < w; x++) {
                            int shade = ((x + y) / 24) % 2 == 0 ? 0 : 50;
                            for (int c : rgb) z.write(Math.min(255, c + shade));
                        }
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                png.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
                ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(ihdr);
                d.writeInt(w);
                d.writeInt(h);
                d.write(new byte[]{8, 2, 0, 0, 0});
                chunk(png, "IHDR", ihdr.toByteArray());
                chunk(png, "IDAT", raw.toByteArray());
                chunk(png, "IEND", new byte[0]);
                return png.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(png);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
