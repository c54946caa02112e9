package app.sdk.ads.touch.tracking

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.MotionEvent
import android.view.MotionEvent.*
import android.view.View
import android.view.ViewGroup.LayoutParams
import app.sdk.core.model.config.AdSettings.AdsObject
import app.sdk.core.model.config.AdSettings.Config
import com.lf.clear.hyszqlds.AppTestBase
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class AdListenerTest : AppTestBase() {
    private val clicks = mutableListOf<List<String>>()
    private var viewClicks = 0

    private fun item(rate: Int) = AdsObject(listOf("ad"), Config(null, rate))

    private fun listener(rate: Int, vararg items: AdsObject, id: String = "ad") = AdListener(app, Config(items.toList(), rate), id)

    private fun AdListener.attached() = View(app).also { v ->
        v.setOnClickListener { viewClicks++ }
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(v, LayoutParams(100, 100))
        attach(v) { a, b, c, d, e, f, g, h -> clicks += listOf(a, b, c, d, e, f, g, h) }
    }

    private fun View.touch(action: Int, x: Float, y: Float) {
        dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        shadowOf(getMainLooper()).idle()
    }

    @Test
    fun tapReportsDownPointTwiceAndStillClicksTheView() {
        val v = listener(100).attached()
        v.touch(ACTION_DOWN, 10f, 20f)
        v.touch(ACTION_MOVE, 25f, 35f)
        v.touch(ACTION_UP, 90f, 90f)
        assertEquals(listOf(List(2) { listOf("10.0", "20.0", "10.0", "20.0") }.flatten()), clicks)
        assertEquals(1, viewClicks)
        v.touch(ACTION_DOWN, 10f, 20f)
        v.touch(ACTION_MOVE, 26f, 20f)
        v.touch(ACTION_UP, 10f, 20f)
        assertEquals(1, clicks.size)
    }

    @Test
    fun rateFromFirstMatchingItemElseGlobal() {
        fun AdListener.sampled() = also { it.attached() }.isActive
        assertFalse(listener(100, item(0), item(100)).sampled())
        assertTrue(listener(0, item(100), item(0)).sampled())
        assertTrue(listener(100, item(0), id = "other").sampled())
        assertFalse(listener(0).sampled())
        assertFalse(AdListener(app, null, "ad").sampled())
        val l = AdListener(app, Config(listOf(item(5)), 7), "ad")
        l.reset()
        assertTrue(l.config == null && l.adData == null)
    }
}
