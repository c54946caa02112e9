package adsdk.core.internal;

/** Receives the outcome of one native-ad request. */
public interface NativeAdListener {
    void onLoaded(NativeAdPayload payload);

    /**
     * code is an AdFetcher CODE_ value, a server or HTTP code, or 0.
     */
    void onAdFailed(int code);
}
