package com.lorretec.core.application;

import android.app.Application;
import android.content.Context;

/** Stand-in for the maker's SDK application hook (not served by any registry). */
public final class CoreApplication {
    public static Context mApplicationContext;

    private CoreApplication() {}

    public static void onCreate(Application application) {
        mApplicationContext = application.getApplicationContext();
    }
}
