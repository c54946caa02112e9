package adsdk.core.internal.ad.request;

import adsdk.core.internal.NativeAdPayload;
import app.ads.banner.AdType;

/** The ad server's answer to one request. */
public class AdResult {
    public AdType adType;
    public NativeAdPayload payload;
    public String pendingRequests, loading; // ads the server still holds; the request's id

    /**
     * AdFetcher builds a NATIVE result only with a payload, while other types may carry none. The
     * strings are empty, not null, when the server omits them.
     */
    public AdResult(AdType adType, NativeAdPayload payload, String pendingRequests, String loading) {
        this.adType = adType;
        this.payload = payload;
        this.pendingRequests = pendingRequests;
        this.loading = loading;
    }

    public AdType getAdType() { return adType; }
    public NativeAdPayload getPayload() { return payload; }
    public String getPendingRequests() { return pendingRequests; }
    public String getLoading() { return loading; }
}
