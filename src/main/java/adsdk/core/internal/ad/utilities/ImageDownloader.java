/*
 * Collects image URLs, each paired with its callback, then downloads them one after another on a
 * single worker thread. Every result is posted to the main looper, and the LoadCallback is posted
 * last. Call loadImage for each image and setLoadCallback before load().
 */
package adsdk.core.internal.ad.utilities;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import AdListener.image.util.ImageLoader;

/** Downloads a native ad's images: each reports to its ImageCallback, then the LoadCallback, on the main looper. */
public class ImageDownloader {
    public final List<ImageCallback> callbacks = new ArrayList<>();
    public final List<String> urls = new ArrayList<>();
    public LoadCallback loadCallback;

    /**
     * callbacks and urls grow together, so index i of one always belongs to index i of the other.
     */
    public void loadImage(ImageCallback callback, String url) {
        callbacks.add(callback);
        urls.add(url);
    }

    public void setLoadCallback(LoadCallback loadCallback) { this.loadCallback = loadCallback; }

    public void load() {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            for (int i = 0; i < urls.size(); i++) {
                ImageCallback callback = callbacks.get(i);
                // Downloads run in the order they were added; a failed one gives null and goes to
                // onError, and the loop moves on to the next.
                Bitmap bitmap = ImageLoader.download(urls.get(i));
                handler.post(() -> {
                    if (bitmap != null) callback.onSuccess(bitmap);
                    else callback.onError();
                });
            }
            // loadCallback is read here, on the worker thread, after the last download. Posts run
            // in order, so onSuccess comes after every ImageCallback, whether the images loaded or
            // failed.
            handler.post(loadCallback::onSuccess);
        }).start();
    }

    public interface LoadCallback {
        void onSuccess();
    }

    public interface ImageCallback {
        void onSuccess(Bitmap bitmap);

        void onError();
    }
}
