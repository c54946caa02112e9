package com.lf.clear.hyszqlds.start

import org.robolectric.RobolectricTestRunner

/**
 * Robolectric's runner, in a JVM whose process name reads as the app's own before Robolectric
 * creates the Application from the manifest.
 */
class AppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    companion object {
        /**
         * Runs once, when the runner class is first used, which is before Robolectric creates the
         * Application.
         */
        init {
            ProcessName.set("com.lf.clear.hyszqlds")
        }
    }
}
