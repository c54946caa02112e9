/*
 * Holds what one native-ad request asks for: a placement, how many ads, which type, and whether
 * the ad opens a native browser. AdFetcher reads these fields to build the request URL.
 */
package app.ads.banner;

import android.content.Context;
import android.text.TextUtils;

import adsdk.core.internal.ad.utilities.AdConfig;
import adsdk.core.internal.ad.utilities.Logger;

/** What one native-ad request asks the ad server for. */
public class AdRequestParams {
    public Context context;
    public AdConfig config;
    public String placementId;
    /**
     * Defaults give one NATIVE ad, so only the placement id must be set.
     */
    public int adCount = 1;
    public AdType adType = AdType.NATIVE;
    public boolean opensNativeBrowser;

    public AdRequestParams(Context context, AdConfig config) {
        this.context = context.getApplicationContext(); // never an Activity
        this.config = config;
    }

    public void setPlacementId(String placementId) { this.placementId = placementId; }
    public void setAdCount(int adCount) { this.adCount = adCount; }
    public AdType getAdType() { return adType; }
    public void setAdType(AdType adType) { this.adType = adType; }
    public boolean getOpensNativeBrowser() { return opensNativeBrowser; }
    public void setOpensNativeBrowser(boolean opensNativeBrowser) { this.opensNativeBrowser = opensNativeBrowser; }

    /** A placement and at least one ad. */
    public boolean isValid() {
        // For example, placement "p1" with adCount 0 fails here; it is logged as an error and
        // gives false.
        if (!TextUtils.isEmpty(placementId) && adCount > 0) return true;
        Logger.logError(Logger.TAG, "No placement id or ad count, can't request an ad");
        return false;
    }

    /** Valid, typed, and with an ad server to ask. */
    public boolean isLoadable() {
        // Checks in order, so an invalid request logs its error before anything else is tested.
        // The server URL is read from resources on each call, so without a context it is empty and
        // nothing is loadable.
        return isValid() && adType != null && !TextUtils.isEmpty(config.getServerUrl());
    }
}
