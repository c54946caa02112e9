package adsdk.core.internal;

import android.graphics.Bitmap;

/** One native ad from the ad server: its placement, image and icon URLs, and the bitmaps once loaded. */
public class NativeAdPayload {
    public String placementId, imageUrl, iconUrl;
    /**
     * These stay null until their downloads succeed, and either may stay null.
     */
    public Bitmap image, icon;

    public NativeAdPayload(String placementId, String imageUrl, String iconUrl) {
        this.placementId = placementId;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
    }

    public String getPlacementId() { return placementId; }
    public String getImageUrl() { return imageUrl; }
    public String getIconUrl() { return iconUrl; }
    public void setImage(Bitmap image) { this.image = image; }
    public void setIcon(Bitmap icon) { this.icon = icon; }

    /** Frees the bitmaps. */
    public void destroy() {
        // Nulling the fields makes a second destroy do nothing; a recycled bitmap must not be
        // drawn again.
        if (image != null) image.recycle();
        if (icon != null) icon.recycle();
        image = icon = null;
    }
}
