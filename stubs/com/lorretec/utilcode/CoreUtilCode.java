package com.lorretec.utilcode;

import android.app.Application;

/**
 * Stand-in for the maker's utility SDK entry point (not served by any registry): keeps the
 * application for the other stand-ins of this package.
 */
public final class CoreUtilCode {
    private static Application app;

    private CoreUtilCode() {}

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
