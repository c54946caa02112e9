package app.util;

/** Sizes of a splash ad image. */
public class DisplayUtils {
    /** The image width: the screen's shorter side. */
    public static int calcSize(int screenWidth, int screenHeight) {
        // A side of 0 or less is ignored: (0, 1920) gives 1920, (1080, 1920) gives 1080, and both
        // 0 gives 0.
        return screenWidth <= 0 ? Math.max(screenHeight, 0) : screenHeight <= 0 ? screenWidth : Math.min(screenWidth, screenHeight);
    }

    /** The height for a width at a width-to-height ratio: 1000 at 2.0 gives 500. */
    public static int calcSize(int width, float ratio) {
        return ratio <= 0 ? width : Math.round(width / ratio);
    }
}
