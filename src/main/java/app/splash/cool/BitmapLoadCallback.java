/*
 * Turns the result of an asynchronous image load for a native ad into the ad shown on screen. On
 * success it sizes the image view and the presenter's container, sets the image over a blurred
 * copy of itself, and then asks the presenter to set up the close button, countdown, click
 * handling, layout and timers. After that it binds the render data and tracks an impression. On
 * failure it reports an error with a fixed code. A later render step is queued on the container
 * through PostRenderRunnable.
 */
package app.splash.cool;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import AdListener.NativeAdBean;
import AdListener.image.util.ImageLoader.BitmapLoadListener;
import app.util.AdLogger;
import app.util.BitmapBlurHelper;
import app.util.DisplayUtils;

public class BitmapLoadCallback implements BitmapLoadListener {

    public final NativeAdPresenter presenter;
    public final ImageView imageView;
    public final NativeAdBean bean;

    public BitmapLoadCallback(NativeAdPresenter nativeAdPresenter, ImageView imageView, NativeAdBean bean) {
        presenter = nativeAdPresenter;
        this.imageView = imageView;
        this.bean = bean;
    }

    @Override
    public void onBitmapLoaded(Bitmap imageBitmap) {
        try {
            Log.d("BeiZis", "showBeiZiNativeAd onBitmapLoaded");
            // Width divided by height of the bitmap. For example, a 1200x600 image gives 2.0, so a
            // slot 1080 wide becomes 540 high when no preset ratio applies.
            float ratio = (float) (1.0 * imageBitmap.getWidth() / imageBitmap.getHeight());
            int screenWidth = NativeAdPresenter.getScreenWidth(presenter);
            int screenHeight = NativeAdPresenter.getScreenHeight(presenter);
            int width = DisplayUtils.calcSize(screenWidth, screenHeight);
            int height;
            // A positive preset ratio from the presenter takes the place of the bitmap's own
            // proportions; otherwise the height follows the image's aspect ratio so it is not
            // stretched.
            if (NativeAdPresenter.getRatio(presenter) > 0) {
                height = DisplayUtils.calcSize(NativeAdPresenter.getScreenWidth(presenter), NativeAdPresenter.getRatio(presenter));
            } else {
                height = (int) (width / ratio);
            }
            // Params are only changed when the view already has them; without them the view is
            // sized by the FrameLayout params passed to addView below.
            if (imageView != null) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                if (params != null) {
                    params.width = width;
                    params.height = height;
                    imageView.setLayoutParams(params);
                }
            }
            if (imageView != null) {
                // View.setBackground needs API 16, so older devices skip the blurred backdrop
                // (radius 20) and show only the sharp image.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Bitmap blurred = BitmapBlurHelper.blur(NativeAdPresenter.getScreenWidth(presenter), imageBitmap, 20.0F);
                    BitmapDrawable drawable = new BitmapDrawable(blurred);
                    imageView.setBackground(drawable);
                }

                imageView.setImageBitmap(imageBitmap);
            }
            // The same width and height are used for both the container and the image inside it,
            // so the container wraps the image exactly.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            if (NativeAdPresenter.getContainer(presenter) != null) {
                NativeAdPresenter.getContainer(presenter).removeAllViews();//清除加载广告之前的view
                NativeAdPresenter.getContainer(presenter).setLayoutParams(layoutParams);
                AdLogger.log("BeiZis", "mNativeAd != null ? " +
                        (NativeAdPresenter.getNativeAd(presenter) != null) + ",renderViewBean != null ? " + (NativeAdPresenter.getRenderViewBean(presenter) != null));
                NativeAdPresenter.getContainer(presenter).addView(imageView, layoutParams);
                NativeAdPresenter.setupCloseButton(presenter, bean);
                NativeAdPresenter.startCountdown(presenter);
                NativeAdPresenter.setupClickListener(presenter, bean);
                NativeAdPresenter.applyLayout(presenter, bean, width, height, imageBitmap.getHeight());
                NativeAdPresenter.startTimer(presenter);
                // The overlay image and the shown callback run only when the presenter has both a
                // click listener and an ad bean.
                if (NativeAdPresenter.getClickListener(presenter) != null && NativeAdPresenter.getAdBean(presenter) != null) {
                    NativeAdPresenter.getOverlay(presenter).loadImage(NativeAdPresenter.getAdBean(presenter).getImageUrl());
                    NativeAdPresenter.onAdShown(presenter);
                }
                if (NativeAdPresenter.isAutoPlay(presenter)) {
                    NativeAdPresenter.bindClickArea(presenter, bean);
                }
                NativeAdPresenter.setupContainer(presenter, NativeAdPresenter.getContainer(presenter));
                NativeAdPresenter.getAdRenderer(presenter).bindAd(NativeAdPresenter.getRenderBean(presenter));
            }
            // Progress and the deferred render run only when both the native renderer and its view
            // data exist. The render is posted, so it runs after this callback returns and the new
            // image has been added.
            if (NativeAdPresenter.getNativeAd(presenter) != null && NativeAdPresenter.getRenderViewBean(presenter) != null) {
                NativeAdPresenter.getNativeAd(presenter).bindAd(NativeAdPresenter.getAdInfo(presenter));
                NativeAdPresenter.getNativeAd(presenter).setProgress(NativeAdPresenter.getRenderViewBean(presenter).getPercent());
                AdLogger.log("BeiZis", "percent = " + NativeAdPresenter.getRenderViewBean(presenter).getPercent());
                NativeAdPresenter.getContainer(presenter).post(new PostRenderRunnable(this));
            }
            // The impression is tracked even when the container is null, but only if nothing above
            // threw.
            NativeAdPresenter.trackImpression(presenter, bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBitmapLoadFailed() {
        Log.d("BeiZis", "showBeiZiNativeAd onBitmapLoadFailed");
        // The failure is reported with the fixed code 99991, and no view is changed.
        NativeAdPresenter.reportError(presenter, "sdk custom error " + "onBitmapLoadFailed", 99991);
    }
}
