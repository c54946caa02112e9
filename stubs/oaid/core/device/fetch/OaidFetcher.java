// Stand-in for the device-identifier (OAID) SDK, which reads the identifier from the phone maker's
// system service and does not exist here: it answers on a background thread with the values in
// the public static fields below, which a test may set.
package oaid.core.device.fetch;

import android.content.Context;

public class OaidFetcher {

    /** The identifier the device gives; "" for none. */
    public static volatile String oaid = "";
    public static volatile boolean supported = false;
    /** True when the device limits the identifier until the app's certificate is loaded. */
    public static volatile boolean limited = false;
    /** How many times start was called. */
    public static volatile int starts = 0;

    private final Callback callback;

    public OaidFetcher(Callback callback) {
        this.callback = callback;
    }

    /**
     * The context is ignored; the answer uses the static fields as read at this call.
     */
    public void start(Context context) {
        starts++;
        final String answer = oaid;
        final boolean isSupported = supported;
        final boolean isLimited = limited;
        Thread thread = new Thread(() -> callback.onResult(answer, isSupported, isLimited), "oaid-fetch");
        thread.setDaemon(true);
        thread.start();
    }

    public interface Callback {
        void onResult(String oaid, boolean isSupported, boolean isLimited);
    }
}
