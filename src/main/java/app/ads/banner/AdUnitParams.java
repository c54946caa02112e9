/*
 * Holds the settings for one ad request (tag, ad type, requested and maximum size, enabled and
 * flagged states) and turns them into the JSON fragment sent with the request through buildJson.
 * The Context is held through a WeakReference, so getContext and buildJson must cope with it
 * having been collected. isValid checks this object together with the process-wide app id from the
 * AdSettings singleton. A size of -1 means "not set", and buildJson reads the requested and
 * maximum sizes together to choose between the "size" and "max_size" keys.
 */
package app.ads.banner;

import android.content.Context;
import android.content.res.Configuration;

import com.beizi.ad.R;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.sdk.banner.common.AdLog;
import app.ads.sdk.banner.common.ParamCheck;

public class AdUnitParams {

    public String adTag;
    public String orientation;
    public int width;
    public int height;
    public int maxWidth;
    public int maxHeight;
    public AdType adType;
    public String adUnitId = "";
    public boolean enabled;
    public boolean flagged;

    public WeakReference<Context> context;

    /**
     * A new instance is a disabled, unflagged PREFETCH unit with every size at -1 (unset), and
     * adUnitId ends up as the argument.
     */
    public AdUnitParams(final Context context, final String adUnitId)
    {
        this.adType = AdType.PREFETCH;
        this.enabled = false;
        this.width = -1;
        this.height = -1;
        this.maxWidth = -1;
        this.maxHeight = -1;
        this.flagged = false;
        this.adUnitId = "";
        this.context = new WeakReference<>(context);
        this.adUnitId = adUnitId;

    }

    public String getAdUnitId()
    {
        return this.adUnitId;
    }

    /**
     * Returns null once the referenced Context has been garbage collected, so callers must
     * null-check.
     */
    public Context getContext()
    {
        if (null != this.context.get()) {
            return this.context.get();
        }
        return null;
    }

    public void setAdType(final AdType adType)
    {
        this.adType = adType;
    }

    public AdType getAdType()
    {
        return this.adType;
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public void setEnabled(final boolean isEnabled)
    {
        this.enabled = isEnabled;
    }

    /**
     * Both the shared app id and this unit's adTag must be non-empty; otherwise the error is
     * logged and false is returned.
     */
    public boolean isValid()
    {
        if (!ParamCheck.isEmpty(AdSettings.getInstance().getAppId()) && !ParamCheck.isEmpty(this.adTag)) {
            return true;
        }
        AdLog.error(AdLog.requestTag, AdLog.getString(R.string.no_identification));
        return false;
    }

    public String getAdTag()
    {
        return this.adTag;
    }

    public void setAdTag(final String adTag)
    {
        this.adTag = adTag;
    }

    public void setFlagged(final boolean flagged)
    {
        this.flagged = flagged;
    }

    public boolean isFlagged()
    {
        return this.flagged;
    }

    public void setWidth(final int width)
    {
        this.width = width;
    }

    public void setHeight(final int height)
    {
        this.height = height;
    }

    public void setMaxWidth(final int maxWidth)
    {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(final int maxHeight)
    {
        this.maxHeight = maxHeight;
    }

    /**
     * Only BANNER units report their width, so an INTERSTITIAL with width 320 still returns -1
     * here.
     */
    public int getBannerWidth()
    {
        if (getAdType() == AdType.BANNER) {
            return this.width;
        }
        return -1;
    }

    public int getBannerHeight()
    {
        if (getAdType() == AdType.BANNER) {
            return this.height;
        }
        return -1;
    }

    public int getMaxWidth()
    {
        return this.maxWidth;
    }

    public int getMaxHeight()
    {
        return this.maxHeight;
    }

    /**
     * Builds a new JSONObject on each call. "size" is written only when both width and height are
     * positive, e.g. a banner of 320 by 50 gives "320x50".
     */
    public String buildJson()
    {
        final JSONObject object = new JSONObject();
        try {
            // Landscape is sent as "h". Once the context was collected no orientation is sent.
            final Context context = getContext();
            this.orientation = context == null ? null : context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "h" : "v";
            if (!ParamCheck.isEmpty(this.orientation)) {
                object.put("mOrientation", this.orientation);
            }
            if (this.width > 0 && this.height > 0) {
                object.put("size", this.width + "x" + this.height);
            }
            final int height = this.getMaxHeight();
            final int width = this.getMaxWidth();
            // Maximum sizes count only when both are positive. A non-interstitial with width -1
            // and max 640 by 100 gets "max_size":"640x100". An interstitial gets "size" set from
            // the max values, and this replaces any earlier "size" entry. A width of 0 triggers
            // neither key.
            if (height > 0 && width > 0) {
                if (!this.getAdType().equals(AdType.INTERSTITIAL) && (this.width < 0 ||
                        this.height < 0)) {
                    object.put("max_size", width + "x" + height);
                }
                else if (this.getAdType().equals(AdType.INTERSTITIAL)) {
                    object.put("size", width + "x" + height);
                }
            }
            return object.toString();
        }
        catch (JSONException e) {
            AdLog.error(AdLog.paramsTag,
                    "Failed to encode adUnitParams, err = " + e.getMessage());
            // An encoding failure yields an empty string rather than partial JSON, so callers must
            // handle "".
            return "";
        }
    }

    public void setReserved(boolean reserved)
    {
    }

    public void setUnusedInt(int unusedInt)
    {
    }

}
