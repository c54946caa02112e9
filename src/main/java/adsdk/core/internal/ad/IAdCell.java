package adsdk.core.internal.ad;

import app.ads.banner.AdType;

/** An ad unit: the kind of ad it asks for, and whether it can ask now. */
public interface IAdCell {
    /**
     * NativeAdManager answers with the params' type, which is NATIVE unless changed.
     */
    AdType getMediaType();

    boolean isReady();
}
