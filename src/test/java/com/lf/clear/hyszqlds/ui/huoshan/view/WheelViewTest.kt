/*
 * Checks that a WheelView left between rows snaps to the nearer row. Each case shows a fresh
 * five-item wheel, scrolls it, then advances the main looper so that posted work and the snap
 * animation run.
 */
package com.lf.clear.hyszqlds.ui.huoshan.view

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import com.lf.clear.hyszqlds.AppTestBase
import com.lf.clear.hyszqlds.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class WheelViewTest : AppTestBase() {
    @Test
    fun scrollStoppedBetweenRowsSnapsToTheNearerRow() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val l = shadowOf(Looper.getMainLooper())
        // rows of 80 px: 130 is past half a row (next row), 110 is not (row above)
        for ((y, item, end) in listOf(Triple(130, 3, 160), Triple(110, 2, 80))) {
            val w = WheelView(a)
            a.setContentView(w)
            w.setItems(listOf("a", "b", "c", "d", "e"))
            l.idleFor(Duration.ofMillis(300))
            w.scrollTo(0, y)
            // currentItem already names the target before the snap ends: 130 is 30 px from 160 and
            // 50 px from 80.
            l.idleFor(Duration.ofMillis(50))
            assertEquals(item, w.currentItem)
            val rows = w.getChildAt(0) as LinearLayout
            // Only the row child at index currentItem carries the highlight colour.
            assertEquals(listOf(item), (0 until rows.childCount).filter { (rows.getChildAt(it) as TextView).currentTextColor == 0xFF0288D1.toInt() })
            // Sixty frames of 16 ms, each followed by computeScroll, must carry scrollY all the
            // way to the target.
            repeat(60) { l.idleFor(Duration.ofMillis(16)); w.computeScroll() }
            assertEquals(listOf(end, item), listOf(w.scrollY, w.currentItem))
        }
    }
}
