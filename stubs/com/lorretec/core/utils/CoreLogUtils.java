package com.lorretec.core.utils;

import android.util.Log;

/** Stand-in for the maker's SDK logger (not served by any registry). */
public final class CoreLogUtils {
    private CoreLogUtils() {}

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
