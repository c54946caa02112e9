package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's set-up class: the served com.umeng.umsdk:common cannot load on the JVM (its
 * classes fail bytecode verification), so this keeps the channel it was given and whether init ran.
 */
public final class UMConfigure {
    public static String channel;
    public static boolean initialized;

    private UMConfigure() {}

    public static void preInit(Context context, String key, String channelName) {
        channel = channelName;
    }

    /**
     * This stub ignores key, deviceType and pushSecret, which Umeng's init uses to set itself up.
     */
    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        preInit(context, key, channelName);
        initialized = true;
    }

    public static void setProcessEvent(boolean enable) {}
}
