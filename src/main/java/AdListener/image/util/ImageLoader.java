package AdListener.image.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/** Loads an ad's bitmap off the main thread and reports it on the main looper. */
public class ImageLoader {
    /**
     * Every call starts its own thread, and the listener is called exactly once, on the main
     * thread.
     */
    public static void load(String url, BitmapLoadListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = download(url);
            handler.post(() -> {
                if (bitmap != null) listener.onBitmapLoaded(bitmap);
                else listener.onBitmapLoadFailed();
            });
        }).start();
    }

    /** The image at url, or null when it cannot be fetched or decoded. */
    public static Bitmap download(String url) {
        try {
            URLConnection connection = new URL(url).openConnection();
            // Connecting and each read give up after 10000 ms (10 s), and a timeout ends in null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream gives null for data it cannot decode, which the caller treats as a
                // failure.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public interface BitmapLoadListener {
        void onBitmapLoaded(Bitmap bitmap);

        void onBitmapLoadFailed();
    }
}
