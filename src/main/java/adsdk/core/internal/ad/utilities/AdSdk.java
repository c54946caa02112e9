package adsdk.core.internal.ad.utilities;

import android.content.Context;

/** Entry point of the built-in ad SDK: the first init sets up the environment. */
public class AdSdk {
    public static boolean initialized;

    /**
     * This is synchronized so that concurrent first calls set up the environment only once.
     */
    public static synchronized void init(Context ctx) {
        if (!initialized) AdEnvironment.setup(ctx);
        initialized = true;
    }
}
