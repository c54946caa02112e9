package com.lf.clear.hyszqlds

import android.os.Looper
import com.lf.clear.hyszqlds.app.MyEQLApplication
import com.lf.clear.hyszqlds.start.AppRunner
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Tests run in the app as the manifest starts it; each ends the app as Android would. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTestBase {
    val app: MyEQLApplication get() = RuntimeEnvironment.getApplication() as MyEQLApplication

    @After
    fun endApp() {
        // Robolectric never calls onTerminate, so the test does it to undo the app's per-run
        // setup. stopKoin clears the global context so the next test's app can start Koin again.
        app.onTerminate()
        stopKoin()
    }
}

/** Idles the main looper until cond holds (real threads answer), for at most 6 s. */
fun until(cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 6000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        // The pause gives background threads time to post their results to the main looper.
        Thread.sleep(20)
    }
}
