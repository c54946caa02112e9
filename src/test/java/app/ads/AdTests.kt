package app.ads

import android.os.Looper.getMainLooper
import com.lf.clear.hyszqlds.R
import localserver.AdServer
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

/** Idles the main looper until cond holds (real threads answer), for at most 5 s. */
fun until(cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(getMainLooper()).idle()
        if (cond()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

fun adUrl(path: String) = getApplication().getString(R.string.ad_server_url) + path

fun startAdServer() {
    AdServer.clearRequests()
    until { runCatching { AdServer.start(android.net.Uri.parse(adUrl("")).port) }.isSuccess }
}
