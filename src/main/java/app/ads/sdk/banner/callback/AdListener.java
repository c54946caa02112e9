package app.ads.sdk.banner.callback;

/** Told when an ad view has been on screen enough to count as shown. */
public interface AdListener {
    void onAdShown();
}
