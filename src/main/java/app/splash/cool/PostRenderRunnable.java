/*
 * Deferred render step queued by BitmapLoadCallback. When it runs, it hands the presenter's native
 * renderer the view width, the loaded image view, the container and the render view.
 */
package app.splash.cool;

import AdListener.NativeAdRenderer;

public class PostRenderRunnable implements Runnable {

    private final BitmapLoadCallback callback;

    public PostRenderRunnable(BitmapLoadCallback bitmapLoadCallback) {
        callback = bitmapLoadCallback;
    }

    @Override
    public void run() {
        // Presenter state is read when this runs, not when it was posted.
        NativeAdRenderer nativeAdRenderer = NativeAdPresenter.getNativeAd(callback.presenter);
        int viewWidth = NativeAdPresenter.getRenderViewBean(callback.presenter).getViewWidth();
        nativeAdRenderer.render(viewWidth, callback.imageView, NativeAdPresenter.getContainer(callback.presenter), NativeAdPresenter.getRenderViewBean(callback.presenter).getView());
    }
}
