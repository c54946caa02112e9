package app.core.base.common.pref

import base.app.common.feature.util.KeyValueStore
import com.lf.clear.hyszqlds.AppTestBase
import org.junit.Assert.*
import org.junit.Test
import org.koin.core.context.stopKoin

class ActivityNavTest : AppTestBase() {
    @Test
    fun personPushIsKeptAcrossARestart() {
        ActivityNav.getInstance().setPersonPushEnabled(true)
        app.onTerminate(); stopKoin(); app.onCreate()
        assertTrue(KeyValueStore.getBoolean("person_push"))
        assertTrue(ActivityNav.getInstance().isPersonPushEnabled())
        ActivityNav.getInstance().setPersonPushEnabled(false)
        assertFalse(ActivityNav.getInstance().isPersonPushEnabled())
    }
}
