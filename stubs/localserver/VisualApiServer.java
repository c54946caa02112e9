// Stand-in for the visual API (https://visual.volcengineapi.com), a remote service that does not exist
// here: its local replacement, HTTPS on loopback, reached under its host name through ConnectProxy.
// It checks the client's HMAC-SHA256 signature (key pair given to start) and X-Content-Sha256 (else
// HTTP 401, code 50400) and answers code 10000 with its Action's field holding the sent image (no real
// model work); bad input: code 50205; unknown Action: HTTP 404, code 50404.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class VisualApiServer {

    public static final String HOST = "visual.volcengineapi.com";

    private static final Pattern AUTH = Pattern.compile(
            "HMAC-SHA256 Credential=([^/]+)/(([^/]+)/cn-north-1/cv/request), SignedHeaders=([^,]+), Signature=(\\w+)");
    // Action (Version 2020-08-26) -> the field of its answer
    private static final Map<String, String> ACTIONS = Map.of("JPCartoon", "image", "PotraitEffect", "image",
            "ConvertPhoto", "image", "FacePretty", "image", "HairStyle", "image", "FaceSwap", "image",
            "HumanSegment", "foreground_image", "ImageAnimation", "video", "DollyZoom", "video");

    private static HeldCertificate certificate;
    private static HttpsServer server;
    private static volatile String accessKey, secretKey;

    private VisualApiServer() {}

    /** The self-signed certificate the client trusts. */
    public static synchronized HeldCertificate certificate() {
        if (certificate == null) certificate = new HeldCertificate.Builder().commonName(HOST)
                .addSubjectAlternativeName(HOST).duration(3650, TimeUnit.DAYS).build();
        return certificate;
    }

    /** Serves with the key pair ak/sk; when already running only the key pair is replaced. */
    public static synchronized void start(int port, String ak, String sk) {
        accessKey = ak;
        secretKey = sk;
        if (server != null) return;
        try {
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(
                    new HandshakeCertificates.Builder().heldCertificate(certificate()).build().sslContext()));
            server = LocalServers.serve(s, "visual-api-server", VisualApiServer::handle);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String query = ex.getRequestURI().getRawQuery(), json;
        if (query == null) query = "";
        int status = 200;
        try {
            Map<String, String> q = LocalServers.pairs(query);
            String action = q.getOrDefault("Action", ""), field = ACTIONS.get(action);
            if (!signed(ex, query, body)) {
                status = 401;
                json = fail(50400, "signature does not match");
            } else if ("AllAgeGeneration".equals(action) && "2022-08-31".equals(q.get("Version"))) {
                json = ok("binary_data_base64", ages(body));
            } else if (field == null || !"2020-08-26".equals(q.get("Version"))) {
                status = 404;
                json = fail(50404, "invalid action or version");
            } else {
                json = ok(field, '"' + image(LocalServers.pairs(new String(body, UTF_8)).get("image_base64")) + '"');
            }
        } catch (RuntimeException e) {
            json = fail(50205, "invalid input");
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        LocalServers.send(ex, status, json.getBytes(UTF_8));
    }

    // mode 4: one image per non-empty entry of binary_data_base64
    private static String ages(byte[] body) {
        JsonObject request = JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject();
        if (!request.get("req_key").getAsString().equals("all_age_generation")) throw new IllegalArgumentException();
        JsonArray images = new JsonArray();
        for (JsonElement entry : request.getAsJsonArray("binary_data_base64")) {
            // Empty entries are dropped, so the answer's array can be shorter than the request's.
            if (!entry.getAsString().isEmpty()) images.add(image(entry.getAsString()));
        }
        return images.toString();
    }

    private static boolean signed(HttpExchange ex, String query, byte[] body) {
        try {
            String date = ex.getRequestHeaders().getFirst("X-Date");
            String sha = ex.getRequestHeaders().getFirst("X-Content-Sha256");
            Matcher m = AUTH.matcher(ex.getRequestHeaders().getFirst("Authorization"));
            // The credential scope's date must start X-Date, and the body hash must equal
            // X-Content-Sha256; region and service are fixed by AUTH.
            if (!m.matches() || !m.group(1).equals(accessKey) || !date.startsWith(m.group(3))
                    || !sha(body).equals(sha)) return false;
            StringBuilder headers = new StringBuilder();
            for (String name : m.group(4).split(";")) {
                String value = ex.getRequestHeaders().getFirst(name);
                if (value != null) headers.append(name).append(':').append(value).append('\n');
            }
            String canonical = String.join("\n", ex.getRequestMethod(), ex.getRequestURI().getRawPath(), query,
                    headers, m.group(4), sha);
            String toSign = String.join("\n", "HMAC-SHA256", date, m.group(2), sha(canonical.getBytes(UTF_8)));
            byte[] key = secretKey.getBytes(UTF_8);
            // The signing key is HMAC-chained over the scope's parts in order: date, region,
            // service, then "request".
            for (String part : m.group(2).split("/")) key = hmac(key, part);
            return HexFormat.of().formatHex(hmac(key, toSign)).equals(m.group(5));
        } catch (Exception e) {
            return false; // a header missing
        }
    }

    // the sent base64 image (line breaks allowed) decoded and encoded again; throws when absent or invalid
    private static String image(String base64) {
        return Base64.getEncoder().encodeToString(Base64.getDecoder().decode(base64.replaceAll("\\s", "")));
    }

    private static String ok(String field, String value) {
        return "{\"code\":10000,\"data\":{\"" + field + "\":" + value + "},\"message\":\"Success\"}";
    }

    private static String fail(int code, String message) {
        return "{\"code\":" + code + ",\"data\":null,\"message\":\"" + message + "\"}";
    }

    private static String sha(byte[] bytes) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
    }

    private static byte[] hmac(byte[] key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(text.getBytes(UTF_8));
    }
}
