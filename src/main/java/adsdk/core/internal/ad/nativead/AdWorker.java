package adsdk.core.internal.ad.nativead;

/** Who asks NativeAdManager.load for an ad; the manager does not read it. */
public class AdWorker {
}
