package adsdk.core.internal.ad.nativead;

import android.content.Context;
import android.graphics.Bitmap;

import com.beizi.ad.R;

import adsdk.core.internal.CompeteResult;
import adsdk.core.internal.ConfigPayload;
import adsdk.core.internal.ad.AdCallback;
import app.ads.banner.AdRequestParams;
import app.ads.banner.AdTimeout;
import app.ads.banner.AdType;
import adsdk.core.internal.ad.IAdCell;
import adsdk.core.internal.ad.request.AdRequester;
import adsdk.core.internal.ad.request.AdResult;
import adsdk.core.internal.ad.utilities.AdConfig;
import adsdk.core.internal.ad.utilities.AdEnvironment;
import adsdk.core.internal.ad.utilities.AdSdk;
import adsdk.core.internal.ad.utilities.Logger;
import adsdk.core.internal.ad.utilities.NativeAd;

public class BaseAdManager extends AdRequester implements IAdCell {
    public String loading;
    public String pendingRequests;
    public String placementId;
    public AdListener listener;
    public AdRequestParams adRequestParams = null;
    public boolean isLoading = false;
    public boolean responseData;
    public boolean opensNativeBrowser;
    public CompeteResult competeResult;
    public AdTimeout manager;

    public BaseAdManager(Context context, String placementId, int adCount) {
        // The application context is passed so the SDK setup does not keep a reference to a
        // short-lived Activity context.
        AdEnvironment.setup(context.getApplicationContext());
        AdSdk.init(context.getApplicationContext());

        adRequestParams = new AdRequestParams(context, AdConfig.getConfig());
        adRequestParams.setPlacementId(placementId);
        adRequestParams.setAdCount(adCount);
        adRequestParams.setAdType(AdType.NATIVE);

        manager = new AdTimeout(this);
        manager.setTimeout(-1);
        listener = new AdListener();
    }

    public void setCompeteResult(CompeteResult competeResult) {
        this.competeResult = competeResult;
    }

    public String getPlacementId() {
        return placementId;
    }

    @Override
    public AdType getMediaType() {
        return adRequestParams.getAdType();
    }

    public boolean isParamsValid() {
        return adRequestParams == null || adRequestParams.isValid();
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPendingRequests() {
        return pendingRequests;
    }

    public void setPendingRequests(String pendingRequests) {
        this.pendingRequests = pendingRequests;
    }

    public boolean isOpensNativeBrowserEnabled() {
        Logger.log(Logger.TAG, Logger.format(R.string.
                get_opens_native_browser, adRequestParams.getOpensNativeBrowser()));
        return adRequestParams.getOpensNativeBrowser();
    }

    public AdRequestParams getAdRequestParams() {
        return adRequestParams;
    }

    @Override
    public boolean isReady() {
        // Mirrors the first and last checks in load(), but ignores isLoading, so true does not
        // promise that load() will accept a new request.
        return competeResult != null
                && adRequestParams.isLoadable();
    }

    public AdCallback getListener() {
        return listener;
    }

    public String getLoading() {
        return loading;
    }

    public void setLoading(String loading) {
        this.loading = loading;
    }

    public boolean load(AdWorker worker) {

        // A request needs a CompeteResult to receive its outcome, so without one nothing is
        // scheduled and false is returned.
        if (null == competeResult) {
            Logger.logError(Logger.TAG,
                    "No mNativeAdListener installed for this request, " +
                            "won't load a new ad");
            return false;
        }

        // Only one request runs at a time; isLoading is cleared only by the listener's onLoaded,
        // onFailed or onSuccess paths.
        if (isLoading) {
            Logger.logError(Logger.TAG,
                    "Still loading last nativead ad , won't load a new ad");
            return false;
        }

        if (adRequestParams.isLoadable()) {
            manager.start();
            manager.cancel();

            manager.schedule();
            // Set only when a request was actually scheduled, so a false return never leaves the
            // manager marked busy.
            isLoading = true;
            return true;
        }

        return false;
    }

    public void setOpensNativeBrowser(boolean opensNativeBrowser) {
        Logger.log(Logger.TAG,
                Logger.format(R.string.set_opens_native_browser,
                        opensNativeBrowser));
        adRequestParams.setOpensNativeBrowser(opensNativeBrowser);
    }

    /**
     * Wrapper class for receiving API event callbacks
     */
    public class AdListener implements AdCallback,
            NativeAd.LoadCallback {

        /**
         * Set only while a request with image loading is in progress; it is null again after
         * onSuccess.
         */
        public NativeAd nativeAd;
        public ConfigPayload payload;

        @Override
        public void onLoaded(AdResult result) {
            if (!result.getAdType().equals(AdType.NATIVE)) {
                // A result of any type other than NATIVE is reported to the CompeteResult as
                // failure code 0.
                onFailed(0);
            } else {

                final ConfigPayload config = result.getPayload();
                // A native answer without a payload fails the request, so the next load() can run.
                if (config == null) {
                    onFailed(AdTimeout.CODE_INVALID_RESPONSE);
                    return;
                }
                setPendingRequests(result.getPendingRequests());
                setLoading(result.getLoading());
                setPlacementId(config.getPlacementId());
                // When either image flag is set, delivery waits until NativeAd reports success
                // through onSuccess below; otherwise the payload is handed over at once.
                if (opensNativeBrowser || responseData) {

                    nativeAd = new NativeAd();
                    // Kept on the listener because onSuccess receives no arguments and must find
                    // the payload here.
                    this.payload = config;
                    if (opensNativeBrowser) {
                        NativeAd.ImageCallback callback = new NativeAd.
                                ImageCallback() {
                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                config.setImage(bitmap);
                            }

                            @Override
                            public void onError() {
                                Logger.logError(Logger.IMAGE_TAG, "Image" +
                                        " downloading logFailed for url " + config.
                                        getImageUrl());
                            }

                        };

                        // The image bitmap is stored on the shared payload. This callback is
                        // separate from the load callback, so the bitmap may arrive before or
                        // after onSuccess.
                        nativeAd.loadImage(callback, config.getImageUrl());
                    }

                    if (responseData) {
                        NativeAd.ImageCallback callback = new NativeAd.
                                ImageCallback() {
                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                config.setIcon(bitmap);
                            }

                            @Override
                            public void onError() {
                                Logger.logError(Logger.IMAGE_TAG, "Image" +
                                        " downloading logFailed for url " + config.
                                        getIconUrl());
                            }

                        };

                        nativeAd.loadImage(callback, config.getIconUrl());
                    }

                    // This listener receives the completion, and onSuccess finishes the request.
                    nativeAd.setLoadCallback(this);
                    nativeAd.load();
                } else {
                    if (competeResult != null) {
                        competeResult.onLoaded(config);
                    } else {
                        // With no receiver left, the payload is destroyed rather than left unused.
                        config.destroy();
                    }
                    isLoading = false;
                }
            }
        }

        @Override
        public void onFailed(int code) {
            // The code is passed through unchanged, including the 0 used for a type mismatch.
            if (competeResult != null) {
                competeResult.onAdFailed(code);
            }
            isLoading = false;
        }

        @Override
        public void onSuccess() {
            if (competeResult != null) {
                competeResult.onLoaded(payload);
            } else {
                // This is the same rule as the immediate path: a payload with no CompeteResult to
                // take it is destroyed.
                payload.destroy();
            }

            // These fields are cleared so the next request starts with no leftover NativeAd or
            // payload.
            nativeAd = null;
            payload = null;
            isLoading = false;
        }

        @Override
        public void onAdShown() {}

        @Override
        public void onAdTick(long time) {}

        @Override
        public void onAdClicked(String url) {}

        @Override
        public void onRewarded(String name, int amount) {}

        @Override
        public void onAppEvent(String name, String data) {}

        @Override
        public void onAdOpened() {}

        @Override
        public void onAdClosed() {}

        @Override
        public void onAdExposed() {}

        @Override
        public void onAdRendered() {}

        @Override
        public void onAdCompleted() {}
    }
}
