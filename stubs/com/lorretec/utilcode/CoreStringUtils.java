package com.lorretec.utilcode;

/** Stand-in for the maker's string helpers (not served by any registry). */
public final class CoreStringUtils {
    private CoreStringUtils() {}

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }
}
