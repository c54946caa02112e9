package com.lorretec.core.manager;

/**
 * Stand-in for the maker's SDK settings holder (not served by any registry): the values the app
 * hands to CoreManager.init.
 */
public class CoreBuilder {
    private static final CoreBuilder INSTANCE = new CoreBuilder();

    public String appSource;
    public String appChannel;
    public String clazzName;
    public boolean isDebug;
    public String appTheme;
    public int appLuckDefaultSource;
    public String topOnAppkey;
    public String topOnAppId;
    public String toBixAppId;

    public static CoreBuilder instance() {
        return INSTANCE;
    }
}
