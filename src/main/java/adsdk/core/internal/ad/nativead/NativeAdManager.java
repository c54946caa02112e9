/*
 * Requests native ads and hands each result to a registered NativeAdListener. The constructor sets
 * up the SDK and a NATIVE-type AdRequestParams, then builds an AdFetcher that reports back through
 * the inner AdListener. load() schedules the fetcher and sets isLoading, which blocks further
 * loads until AdListener clears it in onFailed, in the immediate delivery path of onLoaded, or in
 * the image-download onSuccess. When the opensNativeBrowser or responseData flag is set, the image
 * and/or icon bitmaps are downloaded before the payload is delivered; otherwise it is delivered at
 * once.
 */
package adsdk.core.internal.ad.nativead;

import android.content.Context;
import android.graphics.Bitmap;

import com.beizi.ad.R;

import adsdk.core.internal.NativeAdListener;
import adsdk.core.internal.NativeAdPayload;
import adsdk.core.internal.ad.AdCallback;
import app.ads.banner.AdRequestParams;
import app.ads.banner.AdFetcher;
import app.ads.banner.AdType;
import adsdk.core.internal.ad.IAdCell;
import adsdk.core.internal.ad.request.AdRequester;
import adsdk.core.internal.ad.request.AdResult;
import adsdk.core.internal.ad.utilities.AdConfig;
import adsdk.core.internal.ad.utilities.AdEnvironment;
import adsdk.core.internal.ad.utilities.AdSdk;
import adsdk.core.internal.ad.utilities.Logger;
import adsdk.core.internal.ad.utilities.ImageDownloader;

public class NativeAdManager extends AdRequester implements IAdCell {
    public String loading;
    public String pendingRequests;
    public String placementId;
    public AdListener listener;
    public AdRequestParams adRequestParams = null;
    public boolean isLoading = false;
    public boolean responseData;
    public boolean opensNativeBrowser;
    public NativeAdListener nativeAdListener;
    public AdFetcher adFetcher;

    /**
     * Both SDK setup calls get the application context, not the given one; the placementId
     * argument goes only into the request parameters, so the placementId field stays null until a
     * native result sets it.
     */
    public NativeAdManager(Context context, String placementId, int adCount) {
        AdEnvironment.setup(context.getApplicationContext());
        AdSdk.init(context.getApplicationContext());

        adRequestParams = new AdRequestParams(context, AdConfig.getConfig());
        adRequestParams.setPlacementId(placementId);
        adRequestParams.setAdCount(adCount);
        adRequestParams.setAdType(AdType.NATIVE);

        adFetcher = new AdFetcher(this);
        adFetcher.setTimeout(-1);
        // The listener is built once here, and getListener returns this same instance on every
        // call.
        listener = new AdListener();
    }

    public void setNativeAdListener(NativeAdListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    public String getPlacementId() {
        return placementId;
    }

    @Override
    public AdType getMediaType() {
        return adRequestParams.getAdType();
    }

    public boolean isParamsValid() {
        // A null AdRequestParams counts as valid; otherwise the answer comes from isValid on the
        // parameters.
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
        // Reads and logs the flag kept in the request parameters, which is separate from the
        // opensNativeBrowser field that AdListener.onLoaded checks.
        Logger.log(Logger.TAG, Logger.format(R.string.
                get_opens_native_browser, adRequestParams.getOpensNativeBrowser()));
        return adRequestParams.getOpensNativeBrowser();
    }

    public AdRequestParams getAdRequestParams() {
        return adRequestParams;
    }

    @Override
    public boolean isReady() {
        // These are two of the conditions load() checks; load() also refuses while isLoading is
        // true, so isReady can be true while load() still returns false.
        return nativeAdListener != null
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

    /**
     * Returns true only when a request was scheduled; its outcome arrives later through
     * AdListener, never as the return value.
     */
    public boolean load(AdWorker worker) {

        // A request needs a NativeAdListener to receive its outcome, so without one nothing is
        // scheduled and false is returned.
        if (null == nativeAdListener) {
            Logger.logError(Logger.TAG,
                    "No mNativeAdListener installed for this request, " +
                            "won't load a new ad");
            return false;
        }

        // isLoading stays true from a successful schedule until AdListener clears it, so a second
        // call before then returns false without touching the fetcher.
        if (isLoading) {
            Logger.logError(Logger.TAG,
                    "Still loading last nativead ad , won't load a new ad");
            return false;
        }

        if (adRequestParams.isLoadable()) {
            adFetcher.start();
            adFetcher.cancel();

            adFetcher.schedule();
            isLoading = true;
            return true;
        }

        // Parameters that are not loadable give false and leave isLoading unchanged.
        return false;
    }

    public void setOpensNativeBrowser(boolean opensNativeBrowser) {
        // Only the request parameters are changed here; the opensNativeBrowser field read in
        // onLoaded is not written by this setter.
        Logger.log(Logger.TAG,
                Logger.format(R.string.set_opens_native_browser,
                        opensNativeBrowser));
        adRequestParams.setOpensNativeBrowser(opensNativeBrowser);
    }

    /**
     * Wrapper class for receiving API event callbacks
     */
    public class AdListener implements AdCallback,
            ImageDownloader.LoadCallback {

        /**
         * imageDownloader and payload carry a pending download and its payload from onLoaded to
         * onSuccess, which has no argument of its own.
         */
        public ImageDownloader imageDownloader;
        public NativeAdPayload payload;

        @Override
        public void onLoaded(AdResult result) {
            if (!result.getAdType().equals(AdType.NATIVE)) {
                // A result of any type other than NATIVE is reported to the NativeAdListener as
                // failure code 0.
                onFailed(0);
            } else {

                final NativeAdPayload config = result.getPayload();
                // A native answer without a payload fails the request, so the next load() can run.
                if (config == null) {
                    onFailed(AdFetcher.CODE_INVALID_RESPONSE);
                    return;
                }
                // These values are stored only after a non-null native payload is confirmed, so a
                // wrong-type or empty result leaves the earlier values in place.
                setPendingRequests(result.getPendingRequests());
                setLoading(result.getLoading());
                setPlacementId(config.getPlacementId());
                // When either image flag is set, delivery waits until ImageDownloader reports success
                // through onSuccess below; otherwise the payload is handed over at once.
                if (opensNativeBrowser || responseData) {

                    // A new ImageDownloader is created for each result, and the payload is kept in
                    // the field so onSuccess can deliver it.
                    imageDownloader = new ImageDownloader();
                    this.payload = config;
                    if (opensNativeBrowser) {
                        ImageDownloader.ImageCallback callback = new ImageDownloader.
                                ImageCallback() {
                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                // Only the bitmap is stored here; on error the payload simply
                                // keeps no image and delivery still waits for the downloader's own
                                // load callback.
                                config.setImage(bitmap);
                            }

                            @Override
                            public void onError() {
                                Logger.logError(Logger.IMAGE_TAG, "Image" +
                                        " downloading logFailed for url " + config.
                                        getImageUrl());
                            }

                        };

                        imageDownloader.loadImage(callback, config.getImageUrl());
                    }

                    if (responseData) {
                        ImageDownloader.ImageCallback callback = new ImageDownloader.
                                ImageCallback() {
                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                // The icon path mirrors the image path, so with both flags set,
                                // two requests are queued on the same downloader.
                                config.setIcon(bitmap);
                            }

                            @Override
                            public void onError() {
                                Logger.logError(Logger.IMAGE_TAG, "Image" +
                                        " downloading logFailed for url " + config.
                                        getIconUrl());
                            }

                        };

                        imageDownloader.loadImage(callback, config.getIconUrl());
                    }

                    // The load callback is registered after both image requests are queued and
                    // before load() is called, so completion is reported back to onSuccess below.
                    imageDownloader.setLoadCallback(this);
                    imageDownloader.load();
                } else {
                    if (nativeAdListener != null) {
                        nativeAdListener.onLoaded(config);
                    } else {
                        config.destroy();
                    }
                    // isLoading is cleared only after delivery or destruction, so a load() called
                    // from inside the listener's onLoaded still sees true and returns false.
                    isLoading = false;
                }
            }
        }

        @Override
        public void onFailed(int code) {
            // Failure is reported only when a listener exists, but isLoading is cleared either way
            // so another load() can run.
            if (nativeAdListener != null) {
                nativeAdListener.onAdFailed(code);
            }
            isLoading = false;
        }

        @Override
        public void onSuccess() {
            if (nativeAdListener != null) {
                nativeAdListener.onLoaded(payload);
            } else {
                // This is the same rule as the immediate path: a payload with no NativeAdListener to
                // take it is destroyed.
                payload.destroy();
            }

            // These fields are cleared so the next request starts with no leftover ImageDownloader or
            // payload.
            imageDownloader = null;
            payload = null;
            // Clearing isLoading last means a load() made from the listener's onLoaded above is
            // refused, as in the immediate path.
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
