package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng's analytics agent: the served com.umeng.umsdk:common cannot load on the JVM
 * (its classes fail bytecode verification). Events are kept in order, not sent.
 */
public final class MobclickAgent {
    public static final List<String> events = new ArrayList<>();

    public enum PageMode { AUTO, MANUAL }

    private MobclickAgent() {}

    /**
     * This has an empty body here, while Umeng uses it to choose automatic or manual page
     * collection.
     */
    public static void setPageCollectionMode(PageMode mode) {}

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }
}
