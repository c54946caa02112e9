/*
 * Runs ApiService against a local HTTPS visual API server that is reached through ConnectProxy.
 * The tests check the whole load flow, its failure paths and the exact authorization header.
 * Before each test the server starts with the access and secret keys from string resources, and
 * the proxy forwards to it. LocalServers.reachVisualApi is given the proxy port. All ports are
 * read from string resources. The call helper turns the listener's two callbacks into a value,
 * with null meaning error. The last test rebuilds the signature by hand from a fixed key,
 * timestamp and body.
 */
package app.photo.core.base.net.volcengine

import base.app.common.feature.util.KeyValueStore
import com.lf.clear.hyszqlds.AppTestBase
import com.lf.clear.hyszqlds.R
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import localserver.ConnectProxy
import localserver.LocalServers
import localserver.VisualApiServer
import okhttp3.tls.HandshakeCertificates
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class ApiServiceTest : AppTestBase() {
    private val img = "+/8="
    /**
     * Ports are stored as strings in resources and parsed here.
     */
    private fun port(id: Int) = app.getString(id).toInt()

    @Before
    fun servers() {
        VisualApiServer.start(port(R.string.visual_api_port), app.getString(R.string.key_service_ak), app.getString(R.string.key_service_sk))
        ConnectProxy.start(port(R.string.visual_api_proxy_port), port(R.string.visual_api_port))
        LocalServers.reachVisualApi(port(R.string.visual_api_proxy_port))
    }

    private fun call(type: Int, image: String = img): String? {
        val f = CompletableFuture<String?>()
        ApiService().load(type, image, img, "jpcartoon", 30, "0", object : VisualApiListener {
            override fun onSuccess(result: String) { f.complete(result) }
            override fun error() { f.complete(null) }
        })
        // Throws TimeoutException if neither callback fires within 10 s.
        return f.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun withoutStoredKeysFetchesStoresAndSends() {
        // Nothing is stored under huoshan_ak or huoshan_sk at the start, yet the load succeeds and
        // both keys end up holding the server's values, so the service obtains and saves them
        // before signing.
        assertEquals(img, call(2))
        assertEquals(app.getString(R.string.key_service_ak), KeyValueStore.getString("huoshan_ak"))
        assertEquals(app.getString(R.string.key_service_sk), KeyValueStore.getString("huoshan_sk"))
    }

    private fun storeKeys(sk: String = app.getString(R.string.key_service_sk)) {
        KeyValueStore.putString("huoshan_ak", app.getString(R.string.key_service_ak))
        KeyValueStore.putString("huoshan_sk", sk)
    }

    @Test
    fun everyModeIsSignedAndAnswered() {
        storeKeys()
        // Mode 22 is checked alongside 1 to 9. Each mode must be signed with the stored keys and
        // return the image string.
        for (type in listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 22)) assertEquals("mode $type", img, call(type))
    }

    @Test
    fun failuresReachError() {
        storeKeys()
        assertEquals(null, call(3, "!!")) // another code
        assertEquals(null, call(4, "")) // empty mode-4 array
        assertEquals(null, call(10)) // no body
        // A second HTTPS server on a free port presents the same certificate, so TLS succeeds but
        // the body is plain text.
        val bad = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        bad.httpsConfigurator = HttpsConfigurator(HandshakeCertificates.Builder().heldCertificate(VisualApiServer.certificate()).build().sslContext())
        bad.createContext("/") { it.sendResponseHeaders(200, 3); it.responseBody.write("bad".toByteArray()); it.close() }
        bad.start()
        // Restarting the proxy on the same port points it at that server instead.
        ConnectProxy.start(port(R.string.visual_api_proxy_port), bad.address.port)
        assertEquals(null, call(2)) // bad JSON
        bad.stop(0)
        assertEquals(null, call(2)) // no answer
        // Points the proxy back at the real server. The server was started with the resource
        // secret, so a request signed with "wrong" gets an error.
        ConnectProxy.start(port(R.string.visual_api_proxy_port), port(R.string.visual_api_port))
        storeKeys("wrong")
        assertEquals(null, call(2))
    }

    @Test
    fun signatureOfFixedKeyDateAndBody() {
        // The build steps run in this order. Then the timestamp and short date are pinned, and the
        // scope and headers that depend on them are rebuilt, so the signature no longer depends on
        // the clock.
        val s = ApiService().apply { accessKey = "AK"; secretKey = "SK"; mode = 3; imageData = img }
        s.initAction(); s.encodeImageData(); s.buildPayload(); s.prepareRequest()
        s.credentials.xDate = "20240102T030405Z"
        s.signer.shortDate = "20240102"
        s.signer.credentialScope = s.buildCredentialPath("request")
        s.requestParts.headers = s.buildHeaders(s.contentSha256)
        fun hex(b: ByteArray) = b.joinToString("") { "%02x".format(it) }
        fun sha(t: String) = hex(MessageDigest.getInstance("SHA-256").digest(t.toByteArray()))
        fun mac(k: ByteArray, t: String) = Mac.getInstance("HmacSHA256").run { init(SecretKeySpec(k, "HmacSHA256")); doFinal(t.toByteArray()) }
        // Body hash of the form body. The image is sent URL-encoded as image_base64, so '+', '/'
        // and '=' become %2B, %2F and %3D, followed by do_risk=false.
        val body = sha("image_base64=%2B%2F8%3D&do_risk=false")
        val scope = "20240102/cn-north-1/cv/request"
        // Canonical request: method, path, sorted query, the four lower-cased headers one per
        // line, a blank line, the signed header names, then the body hash.
        val canon = "POST\n/\nAction=FacePretty&Version=2020-08-26\ncontent-type:application/x-www-form-urlencoded\n" +
            "host:visual.volcengineapi.com\nx-content-sha256:$body\nx-date:20240102T030405Z\n\ncontent-type;host;x-content-sha256;x-date\n$body"
        // Signing key: an HMAC chain that starts from the secret and is applied to date, region,
        // service and "request" in scope order.
        var k = "SK".toByteArray()
        for (p in scope.split("/")) k = mac(k, p)
        // String to sign: algorithm name, timestamp, scope, and the hash of the canonical request.
        val sig = hex(mac(k, "HMAC-SHA256\n20240102T030405Z\n$scope\n${sha(canon)}"))
        assertEquals("HMAC-SHA256 Credential=AK/$scope, SignedHeaders=content-type;host;x-content-sha256;x-date, Signature=$sig", s.buildAuthorization())
    }
}
