package localserver;

import android.content.Context;
import android.net.Uri;

import com.lf.clear.hyszqlds.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Starts the local replacements of the servers the app talks to (none of which exists here), on
 * the loopback ports the app's settings (res/values/settings.xml) name.
 */
public final class LocalServers {
    private LocalServers() {}

    public static synchronized void startAll(Context context) {
        BackendServer.start(port(context.getString(R.string.backend_base_url)));
        AdServer.start(port(context.getString(R.string.ad_server_url)));
        int visualPort = Integer.parseInt(context.getString(R.string.visual_api_port));
        VisualApiServer.start(visualPort, context.getString(R.string.key_service_ak),
                context.getString(R.string.key_service_sk));
        int proxyPort = Integer.parseInt(context.getString(R.string.visual_api_proxy_port));
        ConnectProxy.start(proxyPort, visualPort);
        reachVisualApi(proxyPort);
    }

    /**
     * Points the JVM at the visual API's replacement as the network would: its host through the
     * proxy (other hosts direct), and its certificate trusted by the platform trust store.
     */
    public static void reachVisualApi(int proxyPort) {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", proxyPort));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only the visual host goes through the proxy; every other host is reached direct.
                return List.of(VisualApiServer.HOST.equals(uri.getHost()) ? proxy : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {}
        });
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setCertificateEntry("visual", VisualApiServer.certificate().certificate());
            File file = File.createTempFile("visual-trust", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                store.store(out, "trust".toCharArray());
            }
            // This trust store replaces the JVM default, so only the visual certificate is
            // trusted; it takes effect only if the default SSL context is built afterwards.
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "trust");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int port(String url) {
        return Uri.parse(url).getPort();
    }

    /** The name=value pairs of a query or form body, decoded; a pair without a name is skipped. */
    static Map<String, String> pairs(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return map;
    }

    /** Answers the exchange with status and body, then closes it. */
    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Serves handler on server from daemon threads (started from one, so its own thread is one too). */
    static <S extends HttpServer> S serve(S server, String name, HttpHandler handler) {
        ThreadFactory daemons = r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
        server.setExecutor(Executors.newCachedThreadPool(daemons));
        server.createContext("/", handler);
        Thread starter = daemons.newThread(server::start);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException ignored) {
        }
        return server;
    }
}
