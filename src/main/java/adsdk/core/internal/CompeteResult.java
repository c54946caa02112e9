package adsdk.core.internal;

/** Receives the outcome of one native-ad request. */
public interface CompeteResult {
    void onLoaded(ConfigPayload payload);

    void onAdFailed(int code);
}
