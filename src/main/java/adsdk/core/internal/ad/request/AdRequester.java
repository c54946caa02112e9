package adsdk.core.internal.ad.request;

import adsdk.core.internal.ad.AdCallback;
import app.ads.banner.AdRequestParams;

/** An ad unit that sends requests: AdFetcher reads its params and reports to its listener. */
public abstract class AdRequester {
    /**
     * AdFetcher reports to this listener and drops the answer when it is null.
     */
    public abstract AdCallback getListener();

    public abstract AdRequestParams getAdRequestParams();
}
