/*
 * Resolves an image URL to a local file path and hands that path to a listener. A lookup tries
 * three tiers in order: the in-memory URL-to-path map, then a file in the cache directory named
 * from the URL, then a download on a worker pool that writes that same file. Hits in the first two
 * tiers call the listener at once on the calling thread, while download results are posted through
 * the shared handler. All callers share one instance through getInstance.
 */
package app.ads.core.media.image;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.collection.LruCache;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ads.core.util.cache.CacheUtil;

public class ImageLoader {

    /**
     * Returns the same shared instance as getInstance.
     */
    public static ImageLoader reporter() {
        return getInstance();
    }
    public ExecutorService executor;
    public LruCache<String, String> cache;
    public Handler handler;
    public static ImageLoader instance;
    /**
     * Double-checked lazy creation, so the lock is taken only while no instance exists yet.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public ImageLoader() {
        executor = Executors.newFixedThreadPool(4);
        // LruCache's default sizeOf counts each entry as 1, so this limit is a number of
        // URL-to-path entries (1,048,576), not bytes.
        cache = new LruCache<>(1024 * 1024);
        // A Handler built with no argument binds to the looper of the thread running this
        // constructor, so download callbacks run on whichever thread first created the instance.
        handler = new Handler();
    }

    /**
     * An empty or null URL returns without calling the listener at all.
     */
    public void load(Context reporter, String url, LoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String tmp = cache.get(url);
        if (!TextUtils.isEmpty(tmp)) {
            listener.onLoaded(tmp);
            return;
        }
        // Fall back to a previously downloaded file on disk
        String name = Integer.toHexString(url.hashCode()) + "_" + url.substring(url.lastIndexOf("/") + 1);
        // The disk name is a hash of the whole URL and its last path segment, e.g. ".../img/b.png"
        // gives "<hash>_b.png", so URLs sharing a final segment keep their own files.
        File fileTmp = new File(CacheUtil.getCacheDir(reporter), CacheFileName.fileName(name));
        // A zero-length file is not taken as a hit, so that URL is downloaded again.
        if (fileTmp.exists() && fileTmp.length() > 0) {
            tmp = fileTmp.getAbsolutePath();
        }
        // tmp is empty here unless the disk file was found, because a memory hit has already
        // returned above.
        if (!TextUtils.isEmpty(tmp)) {
            cache.put(url, tmp);
            listener.onLoaded(tmp);
            return;
        }
        // Up to four downloads run at once, and further submissions wait in the pool's queue.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream is = null;
                File fileTmp = null;
                FileOutputStream fos = null;
                try {
                    URL urlTmp = new URL(url);
                    connection = (HttpURLConnection) urlTmp.openConnection();
                    is = connection.getInputStream();
                    // Uses the same naming rule as the disk check, so a finished download is found
                    // there on the next load.
                    String name = Integer.toHexString(url.hashCode()) + "_" + url.substring(url.lastIndexOf("/") + 1);
                    fileTmp = new File(CacheUtil.getCacheDir(reporter), CacheFileName.fileName(name));
                    fos = new FileOutputStream(fileTmp);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    final String path = fileTmp.getAbsolutePath();
                    // The listener hears of success on the handler thread before the path is put
                    // in the memory cache.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoaded(path);
                        }
                    });
                    // Later loads of this URL return this path without touching the disk.
                    cache.put(url, path);
                    fos.close();
                    is.close();
                    bis.close();
                } catch (Exception e) {
                    // Release what was opened, and drop a partly written file so that it is not
                    // served as cached later.
                    closeQuietly(fos);
                    closeQuietly(is);
                    if (connection != null) connection.disconnect();
                    if (fileTmp != null) fileTmp.delete();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed();
                        }
                    });
                }
                // Runs after both the success and the failure branch.
                CacheUtil.release(reporter);
            }
        });
    }

    /**
     * Errors from close are swallowed so the failure cleanup carries on to the next step.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (Exception ignored) {
        }
    }

    public interface LoadListener {
        /**
         * The argument is the local file path, not the source URL.
         */
        void onLoaded(String url);
        void onFailed();
    }
}
