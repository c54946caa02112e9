package app.ads.core.util.cache;

import android.content.Context;

import java.io.File;
import java.util.Arrays;

/** The folder downloaded ad images are kept in. */
public class CacheUtil {
    /**
     * 20 MiB, that is 20,971,520 bytes.
     */
    public static final long MAX_BYTES = 20L * 1024 * 1024;

    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "ad_images");
        dir.mkdirs();
        return dir;
    }

    /** Trims the folder to MAX_BYTES, oldest files first. */
    public static synchronized void release(Context context) {
        File[] files = getCacheDir(context).listFiles();
        if (files == null) return;
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        long total = 0;
        for (File file : files) {
            // The total also counts deleted files, so once it passes the limit every older file is
            // deleted.
            if ((total += file.length()) > MAX_BYTES) file.delete();
        }
    }
}
