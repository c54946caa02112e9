/*
 * Thin wrappers over android.util.Log at debug and error level. format() fills a string resource
 * with its arguments through the ad environment's context, and gives an empty string when there is
 * none.
 */
package adsdk.core.internal.ad.utilities;

import android.content.Context;
import android.util.Log;

public class Logger {
    public static final String TAG = "AdSdk", IMAGE_TAG = "AdSdk-Image";

    public static void log(String tag, String msg) { Log.d(tag, msg); }

    public static void logError(String tag, String msg) { Log.e(tag, msg); }

    /** The string resId formatted with args. */
    public static String format(int resId, Object... args) {
        Context context = AdEnvironment.getContext();
        return context == null ? "" : context.getString(resId, args);
    }
}
