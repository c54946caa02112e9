/*
 * Watches an ad view until more than half of it is visible and then calls the listener's
 * onAdShown. A background scheduler ticks every 250 ms and posts the check to the view's UI
 * thread. Once it fires, the tracker shuts down the scheduler and clears the listener, view and
 * scheduler, so the callback is delivered once per instance. An attach-state listener stops the
 * polling when the view is detached and starts it again on reattach.
 */
package app.ads.banner;

import android.graphics.Rect;
import android.view.View;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.ads.sdk.banner.callback.AdListener;

public class ExposureTracker {
    public View adView;
    public Runnable exposureTask;
    public AdListener listener;
    public ScheduledExecutorService scheduler; // 心跳调度器

    /**
     * The English locale fixes "." as the decimal separator, so Float.parseFloat can read the
     * formatted ratio back in any device locale.
     */
    public DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
    public Format ratioFormat = new DecimalFormat("0.00", formatSymbols);

    public ExposureTracker(View adView, AdListener listener) {
        this.adView = adView;
        this.listener = listener;
        // Tracking starts as soon as the object is built, so every instance owns a live scheduler
        // until the first exposure fires or the view leaves its window.
        startExposureTracking();
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Back on screen before any exposure: polling starts again.
                if (scheduler == null && ExposureTracker.this.adView != null) {
                    startExposureTracking();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (scheduler != null) {
                    scheduler.shutdownNow();
                }
                scheduler = null;
            }
        });
    }

    public static ExposureTracker create(View adView, AdListener listener) {
        if (adView == null) {
            return null;
        }
        return new ExposureTracker(adView, listener);
    }


    /**
     * 检查广告是否可见
     */
    public final boolean isVisible() {
        // A null view, one that is not VISIBLE, or one without a parent is never counted as
        // visible.
        if (adView == null || adView.getVisibility() != View.VISIBLE || adView.getParent() == null) {
            return false;
        }

        Rect visibleRect = new Rect();
        // The rectangle is in the view's own coordinates, so left 0 means the view is clipped only
        // on the right or vertically.
        adView.getLocalVisibleRect(visibleRect);

        // Ratios are rounded to two digits before the 0.5 test. For a 100 by 200 view with visible
        // rect (0,0,100,120), the ratio is 12000/20000 = 0.60, which passes. A raw value of 0.504
        // rounds to 0.50 and fails.
        try {

            // 纵向划走
            boolean case1 = visibleRect.left == 0 && visibleRect.top >= 0
                    && visibleRect.bottom <= adView.getHeight()
                    && Float.parseFloat(ratioFormat.format((
                    visibleRect.right * (visibleRect.bottom - visibleRect.top)
                            * 1.0 / (adView.getWidth() * adView.getHeight())
            ))) > 0.5f;

            // 横向划走
            boolean case2 = visibleRect.left > 0 && visibleRect.right >= 0 && visibleRect.right <= adView.getWidth()
                    && Float.parseFloat(ratioFormat.format((
                    (visibleRect.right - visibleRect.left) * (visibleRect.bottom - visibleRect.top)
                            * 1.0 / (adView.getWidth() * adView.getHeight()))
            )) > 0.5f;

            return case1 || case2;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 启动曝光跟踪
     */
    public final void startExposureTracking() {
        // 创建定时任务
        exposureTask = new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread through View.post. When the view is visible, it reports
                // once and then tears the tracker down.
                if (isVisible()) {
                    // 广告可见，触发曝光回调
                    if (listener != null) {
                        listener.onAdShown();
                    }
                    if (scheduler != null) {
                        scheduler.shutdownNow();
                    }
                    // With adView now null, checks already queued return false, ticks stop
                    // posting, and the reattach listener does not restart polling.
                    listener = null;
                    adView = null;
                    scheduler = null;
                }
            }
        };

        // 启动心跳调度器
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The first tick runs at once (delay 0). Each tick only posts the check, so view state is
        // read solely on the UI thread.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // 在UI线程执行可见性检查
                if (adView != null) {
                    adView.post(exposureTask);
                }
            }
        }, 0, 250, TimeUnit.MILLISECONDS); // 每250ms检测一次
    }


}
