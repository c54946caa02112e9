package com.lf.clear.hyszqlds.start

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * Starts the app under Robolectric as a phone would, outside `mvn test` (see README):
 *   mvn -q test-compile exec:java -Dstart.activity=... -Dstart.extras=k=v,... -Dstart.steps=...
 * (system properties: -Dexec.args would also replace the arguments of the aapt execution)
 */
object Launch {
    @JvmStatic
    fun main(args: Array<String>) {
        // Robolectric then instruments the android jars itself instead of using preinstrumented
        // ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val result = JUnitCore.runClasses(StartApp::class.java)
        // Stack traces go to stderr. The exit code is 0 only if every check passed, else 1.
        result.failures.forEach { System.err.println(it.trace) }
        // Robolectric's "SDK 35 Main Thread" is not a daemon: exec:java would wait for it forever
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
