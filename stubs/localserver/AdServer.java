// Stand-in for the ad network's server (native ads, their images, tracking redirects), which does not
// exist here: a plain loopback replacement answering in the shape the app's AdFetcher reads. A known
// placement gets an ad of its type, an unknown one code 40401 (none: 40001); images are one 1x1 PNG;
// /redirect answers 302 to ?to=URL, or counts ?hops=N down to 0. Requests are logged (requests()).
package localserver;

import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class AdServer {

    public static final int CODE_OK = 0;
    public static final int CODE_BAD_REQUEST = 40001;
    public static final int CODE_UNKNOWN_PLACEMENT = 40401;

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mN4kKAAAAOEAWFLrWQmAAAAAElFTkSuQmCC");
    // known placement -> its ad type
    private static final Map<String, String> PLACEMENTS =
            Map.of("native_demo", "NATIVE", "splash_native", "NATIVE", "banner_demo", "BANNER");
    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<>());
    private static final AtomicInteger REQUEST_IDS = new AtomicInteger();

    private static HttpServer server;

    private AdServer() {}

    public static synchronized void start(int port) {
        if (server != null) return;
        try {
            server = LocalServers.serve(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0),
                    "ad-server", AdServer::handle);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    // each request's path and query
    public static List<String> requests() {
        return new ArrayList<>(REQUESTS);
    }

    public static void clearRequests() {
        REQUESTS.clear();
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), raw = ex.getRequestURI().getRawQuery();
        REQUESTS.add(raw == null ? path : path + "?" + raw);
        Map<String, String> q = LocalServers.pairs(String.valueOf(raw));
        String placement = q.get("placement_id");
        int hops = number(q.get("hops"), 0);
        boolean ad = path.equals("/native"), redirect = path.equals("/redirect");
        if (ad && (placement == null || placement.isEmpty())) {
            send(ex, 400, "{\"code\":" + CODE_BAD_REQUEST + "}");
        } else if (ad && !PLACEMENTS.containsKey(placement)) {
            send(ex, 404, "{\"code\":" + CODE_UNKNOWN_PLACEMENT + "}");
        } else if (ad) {
            String url = "\"http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            String name = placement.replaceAll("[^A-Za-z0-9._-]", "_") + ".png\"";
            send(ex, 200, "{\"code\":" + CODE_OK + ",\"ad_type\":" + new JsonPrimitive(PLACEMENTS.get(placement))
                    + ",\"pending_requests\":\"" + Math.max(number(q.get("count"), 1) - 1, 0)
                    + "\",\"loading\":\"req-" + REQUEST_IDS.incrementAndGet()
                    + "\",\"payload\":{\"placement_id\":" + new JsonPrimitive(placement)
                    + ",\"image_url\":" + url + "image/" + name + ",\"icon_url\":" + url + "icon/" + name + "}}");
        } else if (path.matches("/(image|icon)/.+\\.png")) {
            send(ex, 200, PNG);
        } else if (redirect && (q.containsKey("to") || hops > 0)) {
            ex.getResponseHeaders().set("Location", q.getOrDefault("to", "/redirect?hops=" + (hops - 1)));
            ex.sendResponseHeaders(302, -1);
            ex.close();
        } else if (redirect) {
            send(ex, 200, "landed");
        } else {
            send(ex, 404, "not found");
        }
    }

    private static void send(HttpExchange ex, int status, Object body) throws IOException {
        LocalServers.send(ex, status, body instanceof byte[] ? (byte[]) body : body.toString().getBytes(UTF_8));
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
