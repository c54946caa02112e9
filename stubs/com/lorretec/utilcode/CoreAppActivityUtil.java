package com.lorretec.utilcode;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's activity tracker (not served by any registry): keeps the activities
 * added to it, finished ones dropped on lookup.
 */
public final class CoreAppActivityUtil {
    private static final CoreAppActivityUtil INSTANCE = new CoreAppActivityUtil();
    private final List<Activity> activities = new ArrayList<>();

    private CoreAppActivityUtil() {}

    public static CoreAppActivityUtil getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    /** The last tracked, unfinished activity of that class, or null. */
    public Activity getActivity(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.isFinishing() || activity.isDestroyed()) {
                activities.remove(i);
            } else if (activity.getClass() == cls) {
                return activity;
            }
        }
        return null;
    }
}
