// Stand-in for the app's own backend (SMS code, login, feedback, update config), a remote server
// that does not exist here: its small local replacement on loopback, doing the real work.
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HTTP on 127.0.0.1:port. Every answer is JSON {code, message, data}; code 200 is success.
 * <ul>
 * <li>POST /api/user/sms (form phone, from): makes a 6-digit code for the phone and keeps it (the
 * "SMS" is printed to stdout and readable by codeFor).</li>
 * <li>POST /api/user/login (form phone, code): the kept code for that phone answers the user record
 * (token, phone); any other answers code 400 "验证码错误".</li>
 * <li>POST /api/feedback (JSON): keeps the feedback (feedbacks()); empty content answers 400.</li>
 * <li>POST /api/config (JSON with configKey): the config {configKey, configValue, status} for that
 * key, data null when there is none. Configs are read at start from the JSON file named by the
 * system property backend.config, else stubs/localserver/update_config.json (relative to the working
 * directory): {"key": {"status": 1, "configValue": {...} or "..."}}.</li>
 * </ul>
 * failWith(path, message) makes a route answer code 500 with that message (for tests).
 */
public final class BackendServer {
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final List<JsonObject> feedbacks = new ArrayList<>();
    private static final Map<String, JsonObject> configs = new ConcurrentHashMap<>();
    private static final Map<String, String> failures = new ConcurrentHashMap<>();
    private static HttpServer server;

    private BackendServer() {}

    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        loadConfigs();
        try {
            server = LocalServers.serve(HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0),
                    "backend-server", BackendServer::handle);
        } catch (IOException e) {
            throw new IllegalStateException("backend server cannot start on port " + port, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The code last sent to this phone and not yet used, or null. */
    public static String codeFor(String phone) {
        return codes.get(phone);
    }

    /** A copy of the feedback kept so far, oldest first. */
    public static List<JsonObject> feedbacks() {
        synchronized (feedbacks) {
            return new ArrayList<>(feedbacks);
        }
    }

    /** Sets (or, with a null configValue, removes) the config under key. */
    public static void setConfig(String key, int status, String configValue) {
        if (configValue == null) {
            configs.remove(key);
            return;
        }
        JsonObject config = new JsonObject();
        config.addProperty("configKey", key);
        config.addProperty("configValue", configValue);
        config.addProperty("status", status);
        configs.put(key, config);
    }

    /** Makes the route (e.g. "/api/feedback") answer code 500 with message; a null message ends it. */
    public static void failWith(String path, String message) {
        if (message == null) {
            failures.remove(path);
        } else {
            failures.put(path, message);
        }
    }

    private static void loadConfigs() {
        configs.clear();
        Path file = Paths.get(System.getProperty("backend.config", "stubs/localserver/update_config.json"));
        if (!Files.isRegularFile(file)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonObject all = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : all.entrySet()) {
                JsonObject item = entry.getValue().getAsJsonObject();
                JsonElement value = item.get("configValue");
                setConfig(entry.getKey(), item.has("status") ? item.get("status").getAsInt() : 1,
                        value == null ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject reply;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply = reply(405, "method not allowed", null);
            } else if (failures.containsKey(path)) {
                reply = reply(500, failures.get(path), null);
            } else if (path.equals("/api/user/sms")) {
                reply = sms(LocalServers.pairs(body));
            } else if (path.equals("/api/user/login")) {
                reply = login(LocalServers.pairs(body));
            } else if (path.equals("/api/feedback")) {
                reply = feedback(JsonParser.parseString(body).getAsJsonObject());
            } else if (path.equals("/api/config")) {
                reply = config(JsonParser.parseString(body).getAsJsonObject());
            } else {
                reply = reply(404, "not found", null);
            }
        } catch (RuntimeException e) {
            reply = reply(400, "bad request", null);
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        LocalServers.send(exchange, 200, bytes);
    }

    private static JsonObject sms(Map<String, String> form) {
        String phone = form.get("phone");
        if (phone == null || !phone.matches("^1[3-9]\\d{9}$")) {
            return reply(400, "手机号格式错误", null);
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return reply(200, "success", GSON.toJsonTree("验证码已发送"));
    }

    private static JsonObject login(Map<String, String> form) {
        String phone = form.get("phone");
        String code = form.get("code");
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            return reply(400, "验证码错误", null);
        }
        codes.remove(phone);
        JsonObject user = new JsonObject();
        user.addProperty("id", Math.abs(phone.hashCode()));
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        user.addProperty("phone", phone);
        user.addProperty("phoneNumber", phone);
        user.addProperty("nickname", "用户" + phone.substring(7));
        user.addProperty("appSource", "hyszqlds");
        user.addProperty("loginStatus", 1);
        return reply(200, "success", user);
    }

    private static JsonObject feedback(JsonObject bean) {
        JsonElement content = bean.get("content");
        if (content == null || content.isJsonNull() || content.getAsString().trim().isEmpty()) {
            return reply(400, "反馈内容不能为空", null);
        }
        synchronized (feedbacks) {
            feedbacks.add(bean);
        }
        return reply(200, "success", GSON.toJsonTree("提交成功"));
    }

    private static JsonObject config(JsonObject request) {
        JsonElement key = request.get("configKey");
        JsonObject config = key == null || key.isJsonNull() ? null : configs.get(key.getAsString());
        return reply(200, "success", config);
    }

    private static JsonObject reply(int code, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", data);
        return reply;
    }
}
