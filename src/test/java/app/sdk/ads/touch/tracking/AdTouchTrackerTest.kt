/*
 * Attaches AdTouchTracker to a view shown in a real activity and records the eight strings its
 * callback reports, while counting the view's own clicks. Config carries a global rate and items
 * with their own config. The tests check which rate decides sampling for the tracker's id, and
 * that a tap reports only its down point.
 */
package app.sdk.ads.touch.tracking

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.MotionEvent
import android.view.MotionEvent.*
import android.view.View
import android.view.ViewGroup.LayoutParams
import app.sdk.core.model.config.AdSettings.Item
import app.sdk.core.model.config.AdSettings.Config
import com.lf.clear.hyszqlds.AppTestBase
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class AdTouchTrackerTest : AppTestBase() {
    private val clicks = mutableListOf<List<String>>()
    private var viewClicks = 0

    /**
     * An item matching id "ad", with a null item list and its own rate.
     */
    private fun item(rate: Int) = Item(listOf("ad"), Config(null, rate))

    private fun tracker(rate: Int, vararg items: Item, id: String = "ad") = AdTouchTracker(app, Config(items.toList(), rate), id)

    private fun AdTouchTracker.attached() = View(app).also { v ->
        v.setOnClickListener { viewClicks++ }
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(v, LayoutParams(100, 100))
        attach(v) { a, b, c, d, e, f, g, h -> clicks += listOf(a, b, c, d, e, f, g, h) }
    }

    private fun View.touch(action: Int, x: Float, y: Float) {
        // Each event is dispatched and then the main looper is idled, so posted work runs before
        // the next event.
        dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        shadowOf(getMainLooper()).idle()
    }

    @Test
    fun tapReportsDownPointTwiceAndStillClicksTheView() {
        val v = tracker(100).attached()
        v.touch(ACTION_DOWN, 10f, 20f)
        v.touch(ACTION_MOVE, 25f, 35f)
        v.touch(ACTION_UP, 90f, 90f)
        // A single report whose eight values are the down point's x and y repeated, with none
        // taken from the move or up events. The view's own click listener still fires once.
        assertEquals(listOf(List(2) { listOf("10.0", "20.0", "10.0", "20.0") }.flatten()), clicks)
        assertEquals(1, viewClicks)
        v.touch(ACTION_DOWN, 10f, 20f)
        v.touch(ACTION_MOVE, 26f, 20f)
        v.touch(ACTION_UP, 10f, 20f)
        // The second gesture moves 16 px right and lifts at the start point. It adds no report.
        assertEquals(1, clicks.size)
    }

    @Test
    fun rateFromFirstMatchingItemElseGlobal() {
        fun AdTouchTracker.sampled() = also { it.attached() }.isActive
        // The first item whose list holds the id decides: item rate 0 beats global 100, and item
        // 100 beats global 0. For another id the global 100 applies, with no items the global 0
        // applies, and a null config never samples.
        assertFalse(tracker(100, item(0), item(100)).sampled())
        assertTrue(tracker(0, item(100), item(0)).sampled())
        assertTrue(tracker(100, item(0), id = "other").sampled())
        assertFalse(tracker(0).sampled())
        assertFalse(AdTouchTracker(app, null, "ad").sampled())
        val l = AdTouchTracker(app, Config(listOf(item(5)), 7), "ad")
        // reset drops both config and adData.
        l.reset()
        assertTrue(l.config == null && l.adData == null)
    }
}
