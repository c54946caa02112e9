package com.lorretec.core;

import com.lorretec.core.manager.CoreBuilder;

/**
 * Stand-in for the maker's SDK (not served by any registry; its ad service is not rebuilt). It keeps
 * the settings given to init. Its ad gate answers "no ads" unless a test's own call to setShowAds
 * turns it on. decode() decodes nothing: it hands the value back as it is.
 */
public final class CoreManager {
    public static final String LUCK_FULLVIDEO = "luck_fullvideo";
    public static final String LUCK_INTERSTITIAL = "luck_interstitial";
    public static final String LUCK_DEFAULT_REWARDVIDEO = "luck_default_rewardvideo";
    public static final String LUCK_NATIVE = "luck_native";

    private static CoreBuilder builder;
    private static boolean showAds;

    private CoreManager() {}

    public static void init(CoreBuilder coreBuilder) {
        builder = coreBuilder;
    }

    public static CoreBuilder getBuilder() {
        return builder;
    }

    /** For tests only: turns the ad gate on or off. */
    public static void setShowAds(boolean show) {
        showAds = show;
    }

    public static boolean getCoreAllIsShow() {
        return showAds;
    }

    public static boolean isCoreTagApp() {
        return showAds;
    }

    public static int getCoreAppLuckSource() {
        return builder == null ? 0 : builder.appLuckDefaultSource;
    }

    /** The ad entry for a position id: here the id itself while ads are shown, else null. */
    public static String findCoreEntryByPositionId(String positionId) {
        return showAds ? positionId : null;
    }

    public static String decode(String value) {
        return value;
    }
}
