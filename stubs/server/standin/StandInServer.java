// Stand-in for the app's backend, the express tracking API and the key service: not the real services.
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

public final class StandInServer {
    private static final String API = "/ntyyap/agmbrv/";
    private static final String BASE = "https://app.tcxzsc.example" + API;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RND = new SecureRandom();
    private static final Path DATA = Paths.get(System.getProperty("standin.data", "stubs/server/data"));
    private static final Path OUT = Paths.get("target/standin");
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private static HttpsServer server;

    public static synchronized void start() {
        if (server != null || System.getProperty("standin.running") != null) return;
        try {
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
            try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("standin.keystore", "target/standin/server.p12")))) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE"); // not Robolectric's Conscrypt
            ssl.init(kmf.getKeyManagers(), null, null);
            Files.createDirectories(OUT);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("standin.port", 443)), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "standin"); t.setDaemon(true); return t; }));
            s.createContext("/", StandInServer::handle);
            Thread t = new Thread(s::start);
            t.setDaemon(true);
            t.start();
            t.join();
            server = s;
            System.setProperty("standin.running", "127.0.0.1:" + s.getAddress().getPort());
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in server listening on 127.0.0.1:" + server.getAddress().getPort());
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean post = "POST".equals(ex.getRequestMethod());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            // Any .png path gets a generated 160×160 image of one colour, picked from the path's
            // hash, rather than a stored picture.
            if (path.endsWith(".png")) send(ex, 200, "image/png", png(path));
            else if (path.equals("/express/query")) {
                if (post) q.putAll(form(body));
                json(ex, 200, express(q));
            } else if (path.equals("/account/acc/as")) {
                if (!post) { json(ex, 405, api(405, "method not allowed", null)); return; }
                json(ex, 200, account(obj(body)));
            } else if (path.startsWith(API + "protocol/page/")) page(ex, path.substring(API.length() + 14).replace(".html", ""));
            else if (path.equals(API + "file/common/idleItemsList.json")) json(ex, 200, api(200, "success", items("listings.json")));
            else if (path.startsWith(API)) {
                if (!post) { json(ex, 405, api(405, "method not allowed", null)); return; }
                json(ex, 200, backend(path.substring(API.length()), q, body, ex.getRequestHeaders()));
            } else json(ex, 404, api(404, "not found", null));
        } catch (Exception e) {
            e.printStackTrace();
            json(ex, 500, api(500, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private static JsonObject backend(String route, Map<String, String> q, String body, Headers h) throws IOException {
        switch (route) {
            case "user/sendAuthSms.json": {
                String phone = q.getOrDefault("phoneNumber", "");
                if (!phone.matches("1\\d{10}")) return api(400, "请输入正确的手机号码", null);
                String code = String.format("%04d", RND.nextInt(10000));
                smsCodes.put(phone, code);
                // No text message is sent, unlike the real service. The code is only printed and
                // appended to sms.log under target/standin.
                String line = "SMS " + phone + " " + code;
                System.out.println(line);
                append("sms.log", line);
                return api(200, "发送成功", null);
            }
            case "user/phoneLoginAccount.json": {
                String token = h.getFirst("token");
                if (token != null && !token.isEmpty() && !sessions.containsKey(token)) return api(401, "token过期，请重新获取", null);
                String phone = q.getOrDefault("phoneNumber", "");
                if (!takeCode(phone, q.get("code"))) return api(400, "验证码错误", null);
                return login(users.computeIfAbsent("p:" + phone, k -> user(phone, "用户" + phone.substring(7), "")));
            }
            case "user/touristsRegisterOrGetInfo.json": {
                JsonObject b = obj(body);
                String token = str(b, "token");
                if (sessions.containsKey(token)) return api(200, "success", sessions.get(token));
                String imei = Optional.ofNullable(h.getFirst("reqimei")).orElse(str(b, "reqimei"));
                if (imei.isEmpty()) return api(400, "缺少设备号", null);
                return login(users.computeIfAbsent("t:" + imei, k -> user("", "游客" + Integer.toHexString(imei.hashCode()), "")));
            }
            case "userAuth/wxAuth.json": {
                String code = q.getOrDefault("code", "").trim();
                if (code.isEmpty()) return api(400, "微信授权失败", null);
                return login(users.computeIfAbsent("w:" + code, k -> user("", "微信用户" + Integer.toHexString(code.hashCode()), "wx_" + code)));
            }
            case "userAuth/wxAuthBindMobile.json": {
                JsonObject b = obj(body);
                String phone = str(b, "mobile");
                if (!takeCode(phone, str(b, "verifyCode"))) return api(400, "验证码错误", null);
                JsonObject u = users.get("w:" + str(b, "uuid"));
                if (u == null) u = users.computeIfAbsent("p:" + phone, k -> user(phone, "用户" + phone.substring(7), ""));
                u.addProperty("phoneNumber", phone);
                return login(u);
            }
            case "protocol/config/getConfig.json": {
                JsonArray out = new JsonArray();
                for (JsonElement e : items("config.json")) {
                    JsonObject c = e.getAsJsonObject(), p = new JsonObject();
                    p.add("protocolType", c.get("protocolType"));
                    p.addProperty("protocolUrl", BASE + "protocol/page/" + str(c, "configKey") + ".html");
                    p.addProperty("appSource", "tcxzsc");
                    p.addProperty("channel", "official");
                    out.add(p);
                }
                return api(200, "success", out);
            }
            case "configInfo/list.json": {
                String key = str(obj(body), "configKey");
                for (JsonElement e : items("config.json")) {
                    JsonObject c = e.getAsJsonObject();
                    if (!key.equals(str(c, "configKey"))) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty("configKey", key);
                    item.addProperty("configValue", BASE + "protocol/page/" + key + ".html");
                    item.add("title", c.get("title"));
                    return api(200, "success", item);
                }
                return api(404, "配置不存在", null);
            }
            case "feedback/add.json": {
                JsonObject b = obj(body);
                if (str(b, "content").trim().isEmpty()) return api(400, "反馈内容不能为空", null);
                append("feedback.log", GSON.toJson(b));
                return api(200, "提交成功", new JsonPrimitive("提交成功"));
            }
            default:
                return api(404, "not found", null);
        }
    }

    private static JsonObject express(Map<String, String> q) throws IOException {
        Set<String> keys = new HashSet<>();
        for (Map.Entry<String, JsonElement> a : load("accounts.json").getAsJsonObject("accounts").entrySet())
            for (JsonElement e : a.getValue().getAsJsonArray())
                if ("4".equals(str(e.getAsJsonObject(), "atype"))) keys.add(str(e.getAsJsonObject(), "appKey"));
        String number = q.getOrDefault("number", "").trim(), type = q.getOrDefault("type", "auto");
        JsonObject r = new JsonObject();
        if (!keys.contains(q.getOrDefault("appkey", ""))) return status(r, 101, "APPKEY为空或不存在", null);
        if (number.isEmpty()) return status(r, 201, "快递单号为空", null);
        // Only numbers listed in parcels.json are ever found, and every other number gets status
        // 205. The tracking API itself looks up carrier data.
        for (JsonElement e : items("parcels.json")) {
            JsonObject p = e.getAsJsonObject();
            if (number.equals(str(p, "number")) && ("auto".equalsIgnoreCase(type) || type.equalsIgnoreCase(str(p, "type"))))
                return status(r, 0, "ok", p);
        }
        return status(r, 205, "没有信息", null);
    }

    private static JsonObject status(JsonObject r, int status, String msg, JsonObject result) {
        r.addProperty("status", status);
        r.addProperty("msg", msg);
        r.add("result", result);
        return r;
    }

    private static JsonObject account(JsonObject b) throws IOException {
        JsonElement list = load("accounts.json").getAsJsonObject("accounts").get(str(b, "appSource"));
        String text = list == null ? "[]" : GSON.toJson(list);
        JsonObject r = new JsonObject();
        r.addProperty("data", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
        return r;
    }

    private static void page(HttpExchange ex, String key) throws IOException {
        for (JsonElement e : items("config.json")) {
            JsonObject c = e.getAsJsonObject();
            if (key.equals(str(c, "configKey"))) {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + str(c, "title") + "</title></head><body><h3>"
                        + str(c, "title") + "</h3><p>" + str(c, "content") + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static boolean takeCode(String phone, String code) {
        return code != null && !code.isEmpty() && smsCodes.remove(phone, code);
    }

    private static JsonObject user(String phone, String nickname, String wx) {
        JsonObject u = new JsonObject();
        u.addProperty("phoneNumber", phone);
        u.addProperty("nickname", nickname);
        u.addProperty("wxNumber", wx);
        u.addProperty("headPicture", BASE + "file/common/pic/head" + Math.abs(nickname.hashCode() % 100) + ".png");
        u.addProperty("jiguangId", "jg" + Integer.toHexString(nickname.hashCode()));
        return u;
    }

    private static JsonObject login(JsonObject u) {
        JsonObject d = u.deepCopy();
        String token = UUID.randomUUID().toString().replace("-", "");
        d.addProperty("token", token);
        sessions.put(token, d);
        return api(200, "success", d);
    }

    private static JsonObject api(int code, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        r.add("data", data);
        return r;
    }

    private static JsonObject load(String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(DATA.resolve(file)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonArray items(String file) throws IOException {
        return load(file).getAsJsonArray("items");
    }

    private static JsonObject obj(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 160, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static synchronized void append(String file, String line) throws IOException {
        Files.write(OUT.resolve(file), (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static void json(HttpExchange ex, int status, JsonObject o) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
