/*
 * Feeds bitmaps straight into BitmapLoadCallback.onBitmapLoaded for a NativeAdPresenter whose
 * container already holds one view. The tests check image sizing, which views the container ends
 * up with, the presenter's counters and the skip countdown. The local ad server is started only
 * where the bean's image URL needs it, and it is stopped after every test.
 */
package app.splash.cool

import AdListener.NativeAdBean
import AdListener.NativeAdRenderer
import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ads.adUrl
import app.ads.startAdServer
import com.lf.clear.hyszqlds.until
import com.lf.clear.hyszqlds.AppTestBase
import localserver.AdServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class BitmapLoadCallbackTest : AppTestBase() {
    private val image = ImageView(app)

    @After fun stop() = AdServer.stop()

    private fun presenter(): NativeAdPresenter {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        // This placeholder child is removed on load: afterwards the container starts with the
        // image and the skip view.
        val c = FrameLayout(a).apply { addView(View(a)) }
        a.setContentView(c)
        return NativeAdPresenter(a, c)
    }

    @Test
    fun loadedBitmapFillsContainerAndRunsSteps() {
        startAdServer()
        val title = TextView(app)
        val p = presenter().apply {
            // ratio 2 makes the height half the width.
            ratio = 2f; autoPlay = true; adBean = NativeAdBean(adUrl("image/s.png"), "T")
            nativeAd = NativeAdRenderer(); renderViewBean = NativeAdPresenter.RenderViewBean(title, 300, 40)
        }
        val c = p.container
        BitmapLoadCallback(p, image, p.adBean).onBitmapLoaded(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888))
        // Width fills the 360 dp × xhdpi 2.0 = 720 px screen, and ratio 2 gives 720 / 2 = 360 px
        // height.
        assertEquals(listOf(720, 360), listOf(image.layoutParams.width, image.layoutParams.height))
        assertTrue(p.shown && p.impressions == 1 && p.adRenderer.bean === p.adBean)
        // The remaining children are added asynchronously, so the test waits until there are five.
        until { c.childCount == 5 }
        assertEquals(listOf(image, p.skipView), listOf(c.getChildAt(0), c.getChildAt(2)))
        assertTrue(c.getChildAt(1) is ImageView && c.getChildAt(3) is TextView)
        assertSame(title, c.getChildAt(4))
        assertEquals("T", title.text)
        assertEquals(40, p.nativeAd.progress)
        // The skip countdown starts at 5.
        assertEquals("跳过 5", p.skipView.text.toString())
        c.performClick()
        assertEquals(1, p.clicks)
        // After 5 s of main-looper time the container is emptied.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(0, c.childCount)
    }

    @Test
    fun bitmapAspectSizesWithoutRatioAndFailureIsReported() {
        val p = presenter()
        BitmapLoadCallback(p, image, null).onBitmapLoaded(Bitmap.createBitmap(100, 25, Bitmap.Config.ARGB_8888))
        // Without a ratio the bitmap's 100 × 25 aspect is kept: 720 × 25 / 100 = 180 px.
        assertEquals(listOf(720, 180), listOf(image.layoutParams.width, image.layoutParams.height))
        assertEquals(listOf(image, p.skipView), (0 until p.container.childCount).map { p.container.getChildAt(it) })
        // With a null bean only the image and the skip view are added, and nothing is marked
        // shown.
        assertFalse(p.shown)
        BitmapLoadCallback(p, image, null).onBitmapLoadFailed()
        // A failed load reports this fixed message and code 99991.
        assertEquals("sdk custom error onBitmapLoadFailed" to 99991, p.errorMessage to p.errorCode)
    }
}
