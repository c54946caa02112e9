package adsdk.core.internal.ad;

import adsdk.core.internal.ad.request.AdResult;

/** The events of one ad request and of its ad. */
public interface AdCallback {
    /**
     * NativeAdManager's listener acts only on onLoaded and onFailed and ignores the other events.
     */
    void onLoaded(AdResult result);
    void onFailed(int code);
    void onAdShown();
    void onAdTick(long time);
    void onAdClicked(String url);
    void onRewarded(String name, int amount);
    void onAppEvent(String name, String data);
    void onAdOpened();
    void onAdClosed();
    void onAdExposed();
    void onAdRendered();
    void onAdCompleted();
}
