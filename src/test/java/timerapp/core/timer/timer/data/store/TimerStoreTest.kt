/*
 * Checks that TimerStore keeps the seconds, the end flag and every TimerState across a save and
 * load, and that it cancels a posted notification by its id.
 */
package timerapp.core.timer.timer.data.store

import android.app.NotificationManager
import com.lf.clear.hyszqlds.AppTestBase
import com.lf.clear.hyszqlds.service.FronthNotify
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import timerapp.core.timer.timer.data.store.TimerState as T

class TimerStoreTest : AppTestBase() {
    @Test
    fun storeKeepsSecondsEndFlagAndCancelsTheNotification() {
        // Nothing has been saved yet, so loading gives Idle.
        assertEquals(T.Idle, TimerStore.loadState())
        TimerStore.saveSeconds(90); TimerStore.setEnd(true)
        assertEquals(90, TimerStore.getSeconds()); assertTrue(TimerStore.isEnd())
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        // A notification under NOTIFY_ID is already posted, so the null check after the cancel
        // shows that the cancel removed it.
        assertNotNull(nm.getNotification(FronthNotify.NOTIFY_ID))
        TimerStore.cancelNotification(FronthNotify.NOTIFY_ID)
        assertNull(nm.getNotification(FronthNotify.NOTIFY_ID))
    }

    @Test
    fun everyStateSurvivesSaveAndLoad() {
        for (s in listOf(T.Running(60, 30), T.Paused(60, 20), T.Finished(60), T.Stopped(60, 10), T.Reset(45), T.AdListener(60, 5), T.Idle)) {
            TimerStore.saveState(s)
            // Each state, together with its numbers, must load back equal to what was saved, Idle
            // included.
            assertEquals(s, TimerStore.loadState())
        }
    }
}
