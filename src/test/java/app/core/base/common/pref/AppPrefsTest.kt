/*
 * Checks that the person push flag set through AppPrefs survives a restart made of onTerminate,
 * stopKoin and onCreate. After the restart it reads true from KeyValueStore under person_push and
 * through AppPrefs, and it can still be turned off.
 */
package app.core.base.common.pref

import base.app.common.feature.util.KeyValueStore
import com.lf.clear.hyszqlds.AppTestBase
import org.junit.Assert.*
import org.junit.Test
import org.koin.core.context.stopKoin

class AppPrefsTest : AppTestBase() {
    @Test
    fun personPushIsKeptAcrossARestart() {
        AppPrefs.getInstance().setPersonPushEnabled(true)
        app.onTerminate(); stopKoin(); app.onCreate()
        assertTrue(KeyValueStore.getBoolean("person_push"))
        assertTrue(AppPrefs.getInstance().isPersonPushEnabled())
        AppPrefs.getInstance().setPersonPushEnabled(false)
        assertFalse(AppPrefs.getInstance().isPersonPushEnabled())
    }
}
