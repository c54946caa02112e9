package com.lorretec.utilcode;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the maker's MMKV wrapper (not served by any registry): keeps each value for real in
 * the app's SharedPreferences, typed by the value given to set. Absent keys read as 0, false or "".
 */
public final class CoreMmkvUtils {
    private static final String FILE = "core_mmkv";

    private CoreMmkvUtils() {}

    private static SharedPreferences prefs() {
        return CoreUtilCode.getApp().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void set(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }
}
