/*
 * Tests the singleton image loader against the local ad server, resetting its shared instance
 * before and after each test. cb records a file path on success and null on failure, in call
 * order. The first test checks that each URL is downloaded once and then answered from disk and
 * from memory. The second covers an empty URL, a path the server lacks, and a chunked body that is
 * cut short.
 */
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
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

class ImageLoaderTest : AppTestBase() {
    private val got = mutableListOf<String?>()
    private val cb = object : ImageLoader.LoadListener {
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
        // Loading is asynchronous, so nothing has been reported yet.
        assertTrue(got.isEmpty())
        until { got.size == 1 && loader.cache.get(url) != null }
        val file = File(got[0]!!)
        assertTrue(file.parentFile == CacheUtil.getCacheDir(app) && file.length() > 0)
        loader.load(app, adUrl("icon/a.png"), cb)
        until { got.size == 2 }
        assertNotEquals(file.absolutePath, got[1])
        got.clear()
        // A separate loader answers from the cached file before it is deleted. The first loader
        // then answers from memory. Both reply at once, and neither sends a request.
        ImageLoader().load(app, url, cb)
        file.delete()
        loader.load(app, url, cb)
        assertEquals(List(2) { file.absolutePath }, got)
        // Only two server requests reach the server, which shows the repeated loads never touched
        // the network.
        assertEquals(listOf("/image/a.png", "/icon/a.png"), AdServer.requests())
    }

    @Test
    fun emptyUrlReportsNothingAndFailedDownloadReportsFailed() {
        val loader = ImageLoader.getInstance()
        // An empty URL produces no callback at all, so only the missing file's null ends up in
        // got.
        loader.load(app, "", cb)
        loader.load(app, adUrl("missing/b.png"), cb)
        until { got.isNotEmpty() }
        assertEquals(listOf(null), got)
        // A one-shot loopback socket answers a single request with a chunk shorter than its
        // declared length and then closes.
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        thread {
            server.accept().use {
                val request = it.getInputStream().bufferedReader()
                while (request.readLine().isNotEmpty()) { }
                it.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n${"x".repeat(100)}".toByteArray())
            }
            server.close()
        }
        val cut = "http://${server.inetAddress.hostAddress}:${server.localPort}/c.png"
        loader.load(app, cut, cb)
        until { got.size == 2 }
        // A second load of the same URL fails too, because the socket is closed after the first.
        loader.load(app, cut, cb)
        until { got.size == 3 }
        assertEquals(listOf(null, null, null), got)
        // The failures leave no partial file in the cache directory.
        assertEquals(0, CacheUtil.getCacheDir(app).list()!!.size)
    }
}
