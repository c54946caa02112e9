/*
 * Drives OaidManager.getOaid with values set on OaidFetcher, then checks what reaches the
 * callback, what OaidStore keeps and how many fetches started. The fetcher fields and certStarted
 * are static and survive between tests, so reset clears them after each one.
 */
package app.oaid.sdk.cert

import android.os.Looper
import com.lf.clear.hyszqlds.until
import app.oaid.sdk.nav.OaidStore
import com.lf.clear.hyszqlds.AppTestBase
import oaid.core.device.fetch.OaidFetcher
import org.junit.After
import org.junit.Assert.*
import org.junit.Test

class OaidManagerTest : AppTestBase() {
    private val got = mutableListOf<String>()

    @After fun reset() {
        OaidFetcher.oaid = ""; OaidFetcher.limited = false; OaidFetcher.starts = 0; OaidManager.certStarted = false
    }

    /**
     * The check makes an answer delivered off the main looper fail the test.
     */
    private fun get() = OaidManager.getOaid { check(Looper.myLooper() == Looper.getMainLooper()); got += it }

    @Test
    fun fetchedOaidIsStoredThenAnsweredAtOnce() {
        // A null fetch is answered with an empty string.
        OaidFetcher.oaid = null
        get()
        until { got.size == 1 }
        OaidFetcher.oaid = "abc"
        get()
        until { got.size == 2 }
        assertEquals("abc", OaidStore.getInstance().oaid)
        get()
        // The third call is answered from the stored value without a fetch, so only two fetches
        // start.
        assertEquals(listOf("", "abc", "abc"), got)
        assertEquals(2, OaidFetcher.starts)
    }

    @Test
    fun limitedAnswerLoadsCertOnceThenStoresRefetchedOaid() {
        OaidFetcher.limited = true
        get()
        // Polls for up to 250 × 20 ms = 5 s for the limited answer to start cert loading.
        repeat(250) { if (!OaidManager.certStarted) Thread.sleep(20) }
        OaidManager.init()
        OaidFetcher.oaid = "later"
        OaidFetcher.limited = false
        until { OaidStore.getInstance().oaid == "later" }
        // A short wait and one more idle pass give a late second callback time to show up in the
        // assertion below.
        Thread.sleep(100)
        until { true }
        // The limited path answers the caller only once, with an empty string; the refetch after
        // init only fills the store, clears certStarted and counts as the second start.
        assertEquals(listOf(""), got)
        assertFalse(OaidManager.certStarted)
        assertEquals(2, OaidFetcher.starts)
    }
}
