/*
 * Tests ApiService as a typed Glide request builder on a 6x4 PNG written to the cache dir. get
 * starts a request into a CustomTarget and polls for up to 5 seconds. Each turn it sleeps 20 ms
 * and idles the main looper so Glide's main-thread callbacks can deliver.
 */
package app.di.viewmodel

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lf.clear.hyszqlds.AppTestBase
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class ApiServiceTest : AppTestBase() {
    private fun <T : Any> get(r: RequestBuilder<T>): T {
        var got: T? = null
        r.into(object : CustomTarget<T>() {
            override fun onResourceReady(res: T, t: Transition<in T>?) { got = res }
            override fun onLoadCleared(p: Drawable?) {}
        })
        val end = System.currentTimeMillis() + 5000
        while (got == null && System.currentTimeMillis() < end) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        // After a timeout got is still null, and the !! throws, which fails the test.
        return got!!
    }

    @Test
    fun typedRequestChainsClonesAndLoadsLocalFile() {
        val file = File(app.cacheDir, "a.png")
        file.outputStream().use { Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val req: ApiService<Bitmap> = ApiService(Glide.get(app), Glide.with(app), Bitmap::class.java, app)
            .load(file).override(6, 4).centerCrop().priority(Priority.HIGH)
        // clone copies the request, so overriding the copy's size to 2 leaves the original at 6.
        val copy = req.clone().override(2)
        assertEquals(6, req.overrideWidth)
        assertEquals(2, copy.overrideWidth)
        // The download-only form caches source data on disk, runs at low priority and skips the
        // memory cache. Its file holds the same bytes as the source.
        val dl: ApiService<File> = req.downloadOnlyRequest
        assertEquals(DiskCacheStrategy.DATA, dl.diskCacheStrategy)
        assertEquals(Priority.LOW, dl.priority)
        assertFalse(dl.isMemoryCacheable)
        assertArrayEquals(file.readBytes(), get(dl).readBytes())
        // With override(6, 4) and centerCrop, the decoded bitmap keeps its width of 6.
        assertEquals(6, get(req).width)
    }
}
