package app.util;

import android.graphics.Bitmap;

public class BitmapBlurHelper {
    /** A blurred backdrop: the image shrunk by radius, then stretched (filtered) to width. */
    public static Bitmap blur(int width, Bitmap source, float radius) {
        int w = source.getWidth(), h = source.getHeight(), outWidth = width > 0 ? width : w;
        // A radius under 1 counts as 1, so the first step never enlarges the image.
        float f = Math.max(1, radius);
        // For example, a 400x200 source at radius 4 shrinks to 100x50, and a width of 800 then
        // gives 800x400.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(w / f)), Math.max(1, Math.round(h / f)), true);
        return Bitmap.createScaledBitmap(small, outWidth, Math.max(1, outWidth * h / w), true);
    }
}
