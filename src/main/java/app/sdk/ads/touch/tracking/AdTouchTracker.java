/*
 * Decides per ad whether to track touches, then reports small taps on the ad view. The constructor
 * finds the settings item whose keys include the ad id and takes its sampling rate, falling back
 * to the global rate. attach rolls against that rate and, on success, installs a touch listener
 * that sends tap coordinates as strings to an OnAdClickListener. active records whether a listener
 * was installed; reset clears both settings fields but keeps sampleRate and any installed
 * listener.
 */
package app.sdk.ads.touch.tracking;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import app.sdk.core.model.config.AdSettings;

import java.util.List;

public class AdTouchTracker {

    public AdSettings.Config config;
    public AdSettings.Config adData;
    public int sampleRate;
    public boolean active = false;

    /**
     * If neither the matched item nor the settings are available, sampleRate stays 0, so attach
     * never samples.
     */
    public AdTouchTracker(Context context, AdSettings.Config settings, String adId) {
        this.config = settings;
        AdSettings.Item obj = findItem(settings == null ? null : settings.getItems(), adId);
        if (obj != null && obj.getConfig() != null) {
            adData = obj.getConfig();
        }
        if (adData != null) {
            sampleRate = adData.getRate();
        } else if (settings != null) {
            sampleRate = settings.getRate();
        }
    }

    // True with a chance of about percent out of 100.
    public static boolean shouldSample(int percent) {
        // Math.random() is in [0,1), so randomNum is 1 to 100; for example 0.4213 gives 43, which
        // passes only when percent is at least 43, so 0 never passes and 100 always does.
        int randomNum = (int) ((Math.random() * 100) + 1);
        return randomNum <= percent;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Returns the first item whose key list contains adKey, skipping items with null keys; null
     * input or no match gives null.
     */
    public final AdSettings.Item findItem(List<AdSettings.Item> adsList, String adKey) {
        if (adsList == null || adKey == null) {
            return null;
        }
        for (AdSettings.Item item : adsList) {
            List<String> keys = item.getKeys();
            if (keys != null && keys.contains(adKey)) {
                return item;
            }
        }
        return null;
    }

    public void reset() {
        this.config = null;
        this.adData = null;
    }

    /**
     * Nothing happens when either argument is null or the roll fails, leaving active false; each
     * call rolls again and may replace the view's touch listener.
     */
    public void attach(View adView, OnAdClickListener impListener) {
        if (adView != null && impListener != null) {
            if (shouldSample(sampleRate)) {
                active = true;
                adView.setOnTouchListener(new View.OnTouchListener() {
                    // downX, reporter and the raw pair keep the ACTION_DOWN position, while
                    // loadStartTime and currentY follow the latest X and Y.
                    public float downX, downRawX, downRawY;
                    public float reporter, currentY;
                    public float loadStartTime;

                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downX = motionEvent.getX();
                                reporter = motionEvent.getY();
                                downRawX = motionEvent.getRawX();
                                downRawY = motionEvent.getRawY();
                                loadStartTime = motionEvent.getX();
                                currentY = motionEvent.getY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                loadStartTime = motionEvent.getX();
                                currentY = motionEvent.getY();
                                break;
                            case MotionEvent.ACTION_UP:
                                // Only a tap that moved at most 15 px counts as a click.
                                if(!(Math.abs(loadStartTime - downX) <= 15) || !(Math.abs(currentY - reporter) <= 15)){
                                    break;
                                }
                                if (impListener != null) {
                                    // Only the down position is sent, as x, y, rawX, rawY, and
                                    // that group of four is repeated.
                                    impListener.onClick(String.valueOf(downX), String.valueOf(reporter),
                                            String.valueOf(downRawX), String.valueOf(downRawY), String.valueOf(downX),
                                            String.valueOf(reporter), String.valueOf(downRawX), String.valueOf(downRawY));
                                }
                                break;
                        }
                        // Not consumed, so the view's own click or scroll handling still gets every
                        // event.
                        return false;
                    }

                });
            }
        }
    }

    public interface OnAdClickListener {
        void onClick(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7);
    }

}
