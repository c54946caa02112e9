package app.sdk.ads.touch.tracking

import android.view.MotionEvent
import android.view.MotionEvent.*
import android.view.View
import app.sdk.core.model.config.AdSettings.AdsObject
import app.sdk.core.model.config.AdSettings.Config
import com.lf.clear.hyszqlds.AppTestBase
import org.junit.Assert.*
import org.junit.Test

class AdListenerTest : AppTestBase() {
    private val clicks = mutableListOf<List<String>>()

    private fun item(rate: Int) = AdsObject(listOf("ad"), Config(null, rate))

    private fun tracked(rate: Int, vararg items: AdsObject, id: String = "ad") = View(app).also {
        AdListener(app, Config(items.toList(), rate), id).attach(it) { a, b, c, d, e, f, g, h -> clicks += listOf(a, b, c, d, e, f, g, h) }
    }

    private fun View.touch(action: Int, x: Float, y: Float) = dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    @Test
    fun tapReportsDownPointTwice() {
        val v = tracked(100)
        assertTrue(v.touch(ACTION_DOWN, 10f, 20f))
        v.touch(ACTION_MOVE, 25f, 35f)
        v.touch(ACTION_UP, 90f, 90f)
        assertEquals(listOf(List(2) { listOf("10.0", "20.0", "10.0", "20.0") }.flatten()), clicks)
        v.touch(ACTION_DOWN, 10f, 20f)
        v.touch(ACTION_MOVE, 26f, 20f)
        v.touch(ACTION_UP, 10f, 20f)
        assertEquals(1, clicks.size)
    }

    @Test
    fun rateFromFirstMatchingItemElseGlobal() {
        assertFalse(tracked(100, item(0), item(100)).touch(ACTION_DOWN, 1f, 1f))
        assertTrue(tracked(0, item(100), item(0)).touch(ACTION_DOWN, 1f, 1f))
        assertTrue(tracked(100, item(0), id = "other").touch(ACTION_DOWN, 1f, 1f))
        assertFalse(tracked(0).touch(ACTION_DOWN, 1f, 1f))
        val l = AdListener(app, Config(listOf(item(5)), 7), "ad")
        l.reset()
        assertTrue(l.config == null && l.adData == null)
    }
}
