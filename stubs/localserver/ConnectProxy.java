// Stand-in for the network path to the visual API's host: a loopback HTTP CONNECT proxy tunnelling
// to 127.0.0.1:targetPort (VisualApiServer), so the client keeps the host name it asks for.
package localserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class ConnectProxy {

    private static ServerSocket serverSocket;
    private static volatile int target;

    private ConnectProxy() {}

    // if running, only the target changes
    public static synchronized void start(int proxyPort, int targetPort) {
        target = targetPort;
        if (serverSocket != null) return;
        try {
            ServerSocket socket = serverSocket = new ServerSocket();
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), proxyPort));
            daemon(() -> {
                try {
                    while (true) {
                        Socket client = socket.accept();
                        daemon(() -> serve(client));
                    }
                } catch (IOException stopped) {
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void serve(Socket client) {
        try (Socket c = client; Socket upstream = new Socket("127.0.0.1", target)) {
            StringBuilder head = new StringBuilder();
            for (int b; head.indexOf("\r\n\r\n") < 0; head.append((char) b)) {
                if ((b = c.getInputStream().read()) < 0) return;
            }
            // The host and port named on the CONNECT line are never read, so every tunnel goes to
            // the one loopback target port, whereas a standard HTTP CONNECT proxy opens its tunnel
            // to the host and port that the request names.
            if (head.indexOf("CONNECT ") != 0) return;
            c.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes());
            daemon(() -> pump(c, upstream));
            pump(upstream, c);
        } catch (IOException closed) {
        }
    }

    private static void pump(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "connect-proxy");
        t.setDaemon(true);
        t.start();
    }
}
