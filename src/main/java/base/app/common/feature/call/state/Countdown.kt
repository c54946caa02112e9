package base.app.common.feature.call.state

import android.content.Context
import org.greenrobot.eventbus.EventBus

object Countdown {

    /**
     * Ends the running countdown the way the app's own handlers do: the application receives the
     * Stopped state on EventBus, stores it and drops the pending tick.
     */
    @JvmStatic
    fun stop(ctx: Context) {
        // Only subscribers registered on the default bus receive Stopped. With none registered,
        // nothing handles it.
        EventBus.getDefault().post(CountdownState.Stopped)
    }
}
