/*
 * One shared instance gives the ad server's URL, read from a string resource on every call;
 * without a context it gives an empty string.
 */
package adsdk.core.internal.ad.utilities;

import android.content.Context;

import com.lf.clear.hyszqlds.R;

/** The ad SDK's settings. */
public class AdConfig {
    public static final AdConfig config = new AdConfig();

    public static AdConfig getConfig() { return config; }

    /** The ad_server_url setting. */
    public String getServerUrl() {
        Context context = AdEnvironment.getContext();
        return context == null ? "" : context.getString(R.string.ad_server_url);
    }
}
