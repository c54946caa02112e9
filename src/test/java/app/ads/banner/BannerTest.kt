/*
 * Tests ad request parameters, exposure tracking and redirect following. tracker builds an
 * activity whose content is a parent 300 pixels wide and of a chosen height. The parent holds a
 * 300x250 ad view, which is wrapped in an ExposureTracker whose callback counts exposures. Every
 * tracker is kept so that reset can shut down its scheduler. reset also clears the global app id
 * and stops the ad server, so no test leaks state into the next.
 */
package app.ads.banner

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads.adUrl
import app.ads.startAdServer
import com.lf.clear.hyszqlds.until
import com.lf.clear.hyszqlds.AppTestBase
import com.lf.clear.hyszqlds.R
import localserver.AdServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

class BannerTest : AppTestBase() {
    private var shown = 0
    private val trackers = mutableListOf<ExposureTracker>()

    @After fun reset() {
        AdSettings.getInstance().appId = null
        trackers.forEach { it.scheduler?.shutdownNow() }
        AdServer.stop()
    }

    private fun tracker(parentHeight: Int, visibility: Int = View.VISIBLE, attached: Boolean = true): ExposureTracker {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(a)
        val v = View(a).apply { this.visibility = visibility }
        if (attached) parent.addView(v, 300, 250)
        a.setContentView(parent, FrameLayout.LayoutParams(300, parentHeight))
        // Idling for 50 ms lets layout finish, so the view has its size before tracking starts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50))
        return ExposureTracker(v) { shown++ }.also { trackers += it }
    }

    @Test
    fun adUnitParamsValidityJsonAndBannerSize() {
        val r = AdUnitParams(app, "unit")
        r.adTag = "tag"
        // Without an app id the params are invalid, and a no_identification message is logged
        // under AdRequest.
        assertFalse(r.isValid)
        assertTrue(ShadowLog.getLogsForTag("AdRequest").any { it.msg == app.getString(R.string.no_identification) })
        AdSettings.getInstance().appId = "app"
        assertTrue(r.isValid)
        r.adTag = null
        // A null adTag makes them invalid even when an app id is set.
        assertFalse(r.isValid)
        // Flattens the built JSON into a key-to-string map so that whole payloads compare in one
        // assert.
        fun json() = JSONObject(r.buildJson()).run { keys().asSequence().associateWith { getString(it) } }
        r.setMaxWidth(640); r.setMaxHeight(100); r.setWidth(320)
        // With a width but no height, only max_size is sent; once both are set, size replaces it.
        assertEquals(mapOf("mOrientation" to "v", "max_size" to "640x100"), json())
        r.setHeight(50)
        assertEquals(mapOf("mOrientation" to "v", "size" to "320x50"), json())
        // bannerWidth reads -1 until the ad type is BANNER.
        assertEquals(-1, r.bannerWidth)
        r.adType = AdType.BANNER
        assertEquals(listOf(320, 50), listOf(r.bannerWidth, r.bannerHeight))
        r.adType = AdType.INTERSTITIAL
        // For an interstitial whose width is reset to -1, size falls back to the max dimensions
        // 640x100, and landscape turns the orientation to h.
        r.setWidth(-1)
        RuntimeEnvironment.setQualifiers("+land")
        assertEquals(mapOf("mOrientation" to "h", "size" to "640x100"), json())
        // Clearing the context drops mOrientation from the payload.
        r.context.clear()
        assertEquals(mapOf("size" to "640x100"), json())
    }

    @Test
    fun exposureReportedOnceAtHalfOnScreen() {
        // A 150-high parent shows 150 of the view's 250 pixels, which is 60 percent and enough for
        // one exposure. The scheduler shuts down once that exposure fires.
        val tracker = tracker(150)
        val scheduler = tracker.scheduler
        until { shown == 1 }
        assertTrue(scheduler.isShutdown)
        // Waiting and idling afterwards shows that no second report arrives.
        Thread.sleep(400)
        shadowOf(getMainLooper()).idle()
        assertEquals(1, shown)
    }

    @Test
    fun noExposureWhenMostlyHiddenInvisibleOrDetached() {
        // A 100-high parent shows only 40 percent of the view. The other two views are invisible
        // or never attached, so none of the three is reported.
        tracker(100); tracker(300, View.INVISIBLE); tracker(300, attached = false)
        repeat(30) { Thread.sleep(20); shadowOf(getMainLooper()).idle() }
        assertEquals(0, shown)
    }

    @Test
    fun trackingStopsWhileDetachedAndResumesOnReattach() {
        val tracker = tracker(300, View.INVISIBLE)
        val v = tracker.adView
        val parent = v.parent as ViewGroup
        val first = tracker.scheduler
        parent.removeView(v)
        // Detaching the view shuts down its scheduler; reattaching it as visible starts tracking
        // again and leads to a report.
        assertTrue(first.isShutdown)
        v.visibility = View.VISIBLE
        parent.addView(v, 300, 250)
        until { shown == 1 }
    }

    @Test
    fun redirectsFollowedUntilAnswerIsNot302() {
        startAdServer()
        RedirectFetchTask(adUrl("redirect?hops=2")).execute()
        // Two hops answer with redirects, so three requests reach the server in total, the last
        // with hops=0.
        until { AdServer.requests().size == 3 }
        // The pause and idle let any extra request show up before the exact list is compared.
        Thread.sleep(200)
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf("/redirect?hops=2", "/redirect?hops=1", "/redirect?hops=0"), AdServer.requests())
    }
}
