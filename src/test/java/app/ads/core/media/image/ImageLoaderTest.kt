package app.ads.core.media.image

import app.ads.adUrl
import app.ads.core.util.cache.CacheUtil
import app.ads.startAdServer
import com.lf.clear.hyszqlds.until
import com.lf.clear.hyszqlds.AppTestBase
import localserver.AdServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import java.io.File

class ImageLoaderTest : AppTestBase() {
    private val got = mutableListOf<String?>()
    private val cb = object : ImageLoader.AdListener {
        override fun onLoaded(url: String) { got += url }
        override fun onFailed() { got += null }
    }

    @Before fun start() { startAdServer(); ImageLoader.instance = null }
    @After fun stop() { AdServer.stop(); ImageLoader.instance = null }

    @Test
    fun downloadsOnceThenAnswersFromMemoryAndDisk() {
        val url = adUrl("image/a.png")
        val loader = ImageLoader.getInstance()
        loader.load(app, url, cb)
        assertTrue(got.isEmpty())
        until { got.size == 1 && loader.cache.get(url) != null }
        val file = File(CacheUtil.getCacheDir(app), "a.png")
        assertEquals(file.absolutePath, got[0])
        assertTrue(file.length() > 0)
        ImageLoader().load(app, url, cb)
        file.delete()
        loader.load(app, url, cb)
        assertEquals(List(3) { file.absolutePath }, got)
        assertEquals(listOf("/image/a.png"), AdServer.requests())
    }

    @Test
    fun emptyUrlReportsNothingAndFailedDownloadReportsFailed() {
        val loader = ImageLoader.getInstance()
        loader.load(app, "", cb)
        loader.load(app, adUrl("missing/b.png"), cb)
        until { got.isNotEmpty() }
        assertEquals(listOf(null), got)
        assertFalse(File(CacheUtil.getCacheDir(app), "b.png").exists())
    }
}
