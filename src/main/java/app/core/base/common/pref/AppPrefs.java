/*
 * Keeps one shared, lazily created settings object per process. Double-checked locking on a
 * volatile field makes sure concurrent first callers all get the same instance. Ratio, threshold,
 * level and name live only in memory and return to their initial values in each new process. The
 * person-push flag is instead read and written through KeyValueStore under the "person_push" key.
 */
package app.core.base.common.pref;

import base.app.common.feature.util.KeyValueStore;

public class AppPrefs {

    public static volatile AppPrefs instance;

    public String name;

    /**
     * The outer null check skips the lock once the instance exists, and the inner check stops a
     * second thread that was waiting on the lock from creating another object.
     */
    public static AppPrefs getInstance() {
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs();
                }
            }
        }
        return instance;
    }



    public double ratio = 1.1;

    public double getRatio() {
        return ratio;
    }

    public double threshold = 286.99;

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public double getThreshold() {
        return this.threshold;
    }


    public void setPersonPushEnabled(boolean enabled) {
        KeyValueStore.putBoolean("person_push", enabled);
    }


    public void setOffset(float offset) {

    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        // A null name is never returned to callers, who get a fixed fallback string instead.
        return name == null ? "未知" : name;
    }

    public boolean isPersonPushEnabled() {
        return KeyValueStore.getBoolean("person_push");
    }

    public int level = 35;
    public int getLevel() {
        return level;
    }
}
