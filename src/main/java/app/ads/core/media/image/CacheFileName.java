package app.ads.core.media.image;

/** A cache file name for the last segment of an image URL. */
public class CacheFileName {
    public static String fileName(String name) {
        // Example: "a b?.png" becomes "a_b_.png"; names over 100 characters are replaced by a
        // hash.
        String safe = name.replaceAll("[^A-Za-z0-9._-]", "_");
        // "", "." and ".." name no file of the folder
        return safe.replace(".", "").isEmpty() || safe.length() > 100 ? "img_" + Integer.toHexString(name.hashCode()) : safe;
    }
}
