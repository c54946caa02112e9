/*
 * Tests a native ad manager against a local ad server that is started before each test and stopped
 * after it. Listener callbacks go into two lists, which the tests poll with until. The first test
 * covers the readiness rule, refusal of a duplicate load, and choosing an image or an icon by
 * flag. The second covers an unknown placement, a banner placement and a direct listener call that
 * carries a null ad body.
 */
package adsdk.core.internal.ad.nativead

import adsdk.core.internal.NativeAdListener
import adsdk.core.internal.NativeAdPayload
import adsdk.core.internal.ad.request.AdResult
import app.ads.banner.AdFetcher
import app.ads.banner.AdType
import app.ads.startAdServer
import com.lf.clear.hyszqlds.until
import com.lf.clear.hyszqlds.AppTestBase
import localserver.AdServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class NativeAdManagerTest : AppTestBase() {
    /**
     * Payloads are collected in arrival order, so an index matches the order of the loads that
     * succeeded.
     */
    private val loaded = mutableListOf<NativeAdPayload>()
    /**
     * Failure codes are recorded in order; the second test compares the whole list.
     */
    private val failed = mutableListOf<Int>()
    private val receiver = object : NativeAdListener {
        override fun onLoaded(payload: NativeAdPayload) { loaded += payload }
        override fun onAdFailed(code: Int) { failed += code }
    }

    @Before fun start() = startAdServer()
    @After fun stop() = AdServer.stop()

    @Test
    fun loadsNativeAdIntoReceiver() {
        val m = NativeAdManager(app, "native_demo", 3)
        assertFalse(m.isReady)
        // load returns false until a listener is set, in step with isReady being false.
        assertFalse(m.load(AdWorker()))
        m.setNativeAdListener(receiver)
        assertTrue(m.isReady)
        assertTrue(m.load(AdWorker()))
        // A second load while the first is still pending is refused, so two calls give only one
        // payload.
        assertFalse(m.load(AdWorker()))
        until { loaded.size == 1 }
        assertEquals(listOf("native_demo", "native_demo", "2"), listOf(loaded[0].placementId, m.placementId, m.pendingRequests))
        assertTrue(m.loading.startsWith("req-"))
        assertNull(loaded[0].image)
        // With opensNativeBrowser set, the payload carries an image and no icon. With responseData
        // set instead, it carries an icon and no image.
        m.opensNativeBrowser = true
        assertTrue(m.load(AdWorker()))
        until { loaded.size == 2 }
        assertTrue(loaded[1].image != null && loaded[1].icon == null)
        m.opensNativeBrowser = false
        m.responseData = true
        assertTrue(m.load(AdWorker()))
        until { loaded.size == 3 }
        assertTrue(loaded[2].image == null && loaded[2].icon != null)
        m.setOpensNativeBrowser(true)
        assertTrue(m.isOpensNativeBrowserEnabled)
        // The setter is checked through its log line under tag AdSdk.
        assertTrue(ShadowLog.getLogsForTag("AdSdk").any { it.msg == "getOpensNativeBrowser() returned true" })
    }

    @Test
    fun refusedAndNonNativeAnswersFail() {
        val m = NativeAdManager(app, "nobody", 1).apply { setNativeAdListener(receiver) }
        assertTrue(m.load(AdWorker()))
        until { failed.size == 1 }
        // The banner placement answers with an ad that is not native, and that failure is reported
        // with code 0.
        m.adRequestParams.setPlacementId("banner_demo")
        assertTrue(m.load(AdWorker()))
        until { failed.size == 2 }
        assertEquals(listOf(AdServer.CODE_UNKNOWN_PLACEMENT, 0), failed)
        assertTrue(loaded.isEmpty())
        assertTrue(m.load(AdWorker()))
        until { failed.size == 3 }
        // Forcing isLoading and then feeding the listener a native result with a null body must
        // clear the flag and report CODE_INVALID_RESPONSE.
        m.isLoading = true
        m.listener.onLoaded(AdResult(AdType.NATIVE, null, "0", "req-x"))
        assertFalse(m.isLoading)
        assertEquals(AdFetcher.CODE_INVALID_RESPONSE, failed.last())
    }
}
