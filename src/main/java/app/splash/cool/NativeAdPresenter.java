/*
 * Shows a splash ad in a container view and keeps its state in public fields. The static helpers
 * take the presenter first and run as separate steps: a skip label that closes the ad, a countdown
 * that rewrites that label, a bottom click label, and a timer that closes the ad after
 * durationMillis. close empties the container once and sets closed, which each Overlay checks
 * before it adds its image.
 */
package app.splash.cool;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import AdListener.NativeAdBean;
import AdListener.NativeAdRenderer;
import AdListener.image.util.ImageLoader;

/** A splash ad in a container: BitmapLoadCallback lays its image out, then runs the steps below. */
public class NativeAdPresenter {
    /** The ad's click listener. */
    public interface Listener extends View.OnClickListener {
    }

    /** A custom view to render the ad into, its width and progress percent. */
    public static class RenderViewBean {
        public View view;
        public int viewWidth, percent;

        public RenderViewBean(View view, int viewWidth, int percent) {
            this.view = view;
            this.viewWidth = viewWidth;
            this.percent = percent;
        }

        public View getView() { return view; }
        public int getViewWidth() { return viewWidth; }
        public int getPercent() { return percent; }
    }

    /** A clickable layer over the ad image, showing the image it loads. */
    public class Overlay implements ImageLoader.BitmapLoadListener {
        public void loadImage(String url) { ImageLoader.load(url, this); }

        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
            // Without this check, an image that arrives after close would land in the emptied
            // container.
            if (closed) return;
            ImageView view = new ImageView(context);
            view.setImageBitmap(bitmap);
            view.setOnClickListener(listener);
            // Index 1 puts the image just above the container's first child and under any children
            // already after it; with no child yet, addView throws IndexOutOfBoundsException.
            container.addView(view, 1);
        }

        @Override
        public void onBitmapLoadFailed() {}
    }

    public final Context context;
    public final ViewGroup container;
    public float ratio; // width to height; 0: the bitmap's own
    public boolean autoPlay, shown, closed;
    /**
     * Shared by startCountdown and startTimer, so the label counts down over the same span after
     * which the ad closes.
     */
    public long durationMillis = 5000;
    public int impressions, clicks, errorCode;
    public Listener listener = v -> clicks++;
    public NativeAdBean adBean;
    public NativeAdRenderer nativeAd, adRenderer = new NativeAdRenderer();
    public RenderViewBean renderViewBean;
    public TextView skipView;
    public String errorMessage;

    public NativeAdPresenter(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    /**
     * Only the first call removes views, so the skip click and the delayed close from startTimer
     * can both run.
     */
    public void close() {
        if (!closed) container.removeAllViews();
        closed = true;
    }

    public TextView addText(String text, int gravity, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setOnClickListener(onClick);
        // The gravity places the label only when the container lays out its children as a
        // FrameLayout.
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public static int getScreenWidth(NativeAdPresenter p) { return p.context.getResources().getDisplayMetrics().widthPixels; }
    public static int getScreenHeight(NativeAdPresenter p) { return p.context.getResources().getDisplayMetrics().heightPixels; }
    public static float getRatio(NativeAdPresenter p) { return p.ratio; }
    public static ViewGroup getContainer(NativeAdPresenter p) { return p.container; }
    public static NativeAdRenderer getNativeAd(NativeAdPresenter p) { return p.nativeAd; }
    public static RenderViewBean getRenderViewBean(NativeAdPresenter p) { return p.renderViewBean; }
    public static Listener getClickListener(NativeAdPresenter p) { return p.listener; }
    public static NativeAdBean getAdBean(NativeAdPresenter p) { return p.adBean; }
    public static NativeAdBean getAdInfo(NativeAdPresenter p) { return p.adBean; }
    public static NativeAdBean getRenderBean(NativeAdPresenter p) { return p.adBean; }
    public static NativeAdRenderer getAdRenderer(NativeAdPresenter p) { return p.adRenderer; }
    public static boolean isAutoPlay(NativeAdPresenter p) { return p.autoPlay; }
    /**
     * Each call makes a new Overlay bound to this presenter, and each one adds its own image when
     * its load ends.
     */
    public static Overlay getOverlay(NativeAdPresenter p) { return p.new Overlay(); }

    public static void setupCloseButton(NativeAdPresenter p, NativeAdBean bean) {
        // The label is kept in skipView because startCountdown rewrites its text.
        p.skipView = p.addText("跳过", Gravity.TOP | Gravity.END, v -> p.close());
    }

    /** Counts the seconds left down on the skip button (startTimer closes the ad). */
    public static void startCountdown(NativeAdPresenter p) {
        // setupCloseButton has to run first, since each tick writes to skipView.
        new CountDownTimer(p.durationMillis, 1000) {
            // Rounds up to whole seconds: with 4001 ms left it shows 5, and with exactly 4000 it
            // shows 4.
            @Override
            public void onTick(long left) { p.skipView.setText("跳过 " + (left + 999) / 1000); }

            @Override
            public void onFinish() {}
        }.start();
    }

    public static void setupClickListener(NativeAdPresenter p, NativeAdBean bean) {
        // Takes the listener current at this call; replacing p.listener later does not change the
        // container's.
        p.container.setOnClickListener(p.listener);
    }

    /** Centres the container in its parent. */
    public static void applyLayout(NativeAdPresenter p, NativeAdBean bean, int width, int height, int bitmapHeight) {
        ((FrameLayout.LayoutParams) p.container.getLayoutParams()).gravity = Gravity.CENTER;
    }

    /**
     * The close runs on the UI thread durationMillis after this call, whether or not the skip
     * label closed the ad first.
     */
    public static void startTimer(NativeAdPresenter p) { p.container.postDelayed(p::close, p.durationMillis); }

    public static void onAdShown(NativeAdPresenter p) { p.shown = true; }

    public static void bindClickArea(NativeAdPresenter p, NativeAdBean bean) {
        p.addText("点击查看详情", Gravity.BOTTOM, p.listener);
    }

    /**
     * Acts on the container passed in, which need not be p.container.
     */
    public static void setupContainer(NativeAdPresenter p, ViewGroup container) { container.setVisibility(View.VISIBLE); }

    public static void trackImpression(NativeAdPresenter p, NativeAdBean bean) { p.impressions++; }

    public static void reportError(NativeAdPresenter p, String message, int code) {
        // Only the latest error is kept; each report overwrites both message and code.
        p.errorMessage = message;
        p.errorCode = code;
    }
}
