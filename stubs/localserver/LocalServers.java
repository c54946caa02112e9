package localserver;

import android.content.Context;
import android.net.Uri;

import com.lf.clear.hyszqlds.R;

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
        ConnectProxy.start(Integer.parseInt(context.getString(R.string.visual_api_proxy_port)), visualPort);
    }

    private static int port(String url) {
        return Uri.parse(url).getPort();
    }
}
