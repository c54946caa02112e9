/*
 * Builds ad-server URLs from the ad_server_url string and starts the local server on that URL's
 * port, retrying until it binds.
 */
package app.ads

import com.lf.clear.hyszqlds.R
import com.lf.clear.hyszqlds.until
import localserver.AdServer
import org.robolectric.RuntimeEnvironment.getApplication

fun adUrl(path: String) = getApplication().getString(R.string.ad_server_url) + path

fun startAdServer() {
    AdServer.clearRequests()
    until { runCatching { AdServer.start(android.net.Uri.parse(adUrl("")).port) }.isSuccess }
}
