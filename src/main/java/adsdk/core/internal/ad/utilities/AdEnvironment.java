package adsdk.core.internal.ad.utilities;

import android.content.Context;

import com.lorretec.utilcode.CoreUtilCode;

/** The application context the ad pieces read resources with. */
public class AdEnvironment {
    public static Context context;

    /**
     * Every call replaces the context; AdSdk.init calls it only on its first run.
     */
    public static void setup(Context ctx) { context = ctx; }

    /** The context given to setup; before that, the app's. */
    public static Context getContext() { return context != null ? context : CoreUtilCode.getApp(); }
}
