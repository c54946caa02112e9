package com.lf.clear.hyszqlds

import com.lf.clear.hyszqlds.app.MyEQLApplication
import com.lf.clear.hyszqlds.start.AppRunner
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Tests run in the app as the manifest starts it; each ends the app as Android would. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTestBase {
    val app: MyEQLApplication get() = RuntimeEnvironment.getApplication() as MyEQLApplication

    @After
    fun endApp() {
        app.onTerminate()
        stopKoin()
    }
}
