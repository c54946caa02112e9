package com.lorretec.utilcode;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the maker's thread helpers (not served by any registry). */
public final class CoreThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CoreThreadUtils() {}

    /** Runs at once on the main thread, otherwise posts to it. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
