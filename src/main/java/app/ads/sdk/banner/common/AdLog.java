/*
 * Log tags and an error logger for the banner request code. getString looks up a string resource
 * through the ad environment's context, and gives an empty string without one.
 */
package app.ads.sdk.banner.common;

import android.content.Context;
import android.util.Log;

import adsdk.core.internal.ad.utilities.AdEnvironment;

public class AdLog {
    public static final String paramsTag = "AdParams", requestTag = "AdRequest";

    public static void error(String tag, String msg) { Log.e(tag, msg); }

    public static String getString(int resId) {
        Context context = AdEnvironment.getContext();
        return context == null ? "" : context.getString(resId);
    }
}
