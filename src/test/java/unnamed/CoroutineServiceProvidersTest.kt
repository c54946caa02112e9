/*
 * Checks what CoroutineServiceProviders returns. It must give exactly one exception handler, the
 * Android pre-handler keyed as a CoroutineExceptionHandler. It must also give exactly one main
 * dispatcher factory, whose dispatcher runs blocks on the main looper.
 */
package unnamed

import android.os.Looper
import com.lf.clear.hyszqlds.AppTestBase
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.MainDispatcherFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread
import kotlin.coroutines.EmptyCoroutineContext

class CoroutineServiceProvidersTest : AppTestBase() {
    @OptIn(InternalCoroutinesApi::class)
    @Test
    fun providersGiveAndroidPreHandlerAndMainDispatcher() {
        val handlers = CoroutineServiceProviders.coroutineExceptionHandlers().asSequence().toList()
        assertEquals("AndroidExceptionPreHandler", handlers.single()!!.javaClass.simpleName)
        assertSame(CoroutineExceptionHandler, (handlers[0] as CoroutineExceptionHandler).key)
        val factories = CoroutineServiceProviders.mainDispatcherFactories().asSequence().toList()
        @Suppress("UNCHECKED_CAST")
        val dispatcher = (factories.single() as MainDispatcherFactory).createDispatcher(factories as List<MainDispatcherFactory>)
        var ranOn: Looper? = null
        thread { dispatcher.dispatch(EmptyCoroutineContext, Runnable { ranOn = Looper.myLooper() }) }.join()
        // Dispatching from a background thread only queues the block, so it has not run once that
        // thread has ended.
        assertEquals(null, ranOn)
        shadowOf(Looper.getMainLooper()).idle()
        // Idling the main looper runs the queued block there.
        assertSame(Looper.getMainLooper(), ranOn)
    }
}
