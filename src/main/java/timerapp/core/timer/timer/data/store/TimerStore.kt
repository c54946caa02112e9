/*
 * Saves the timer's seconds, its state and an end flag as separate key-value entries through
 * CoreMmkvUtils. The state is stored as JSON inside a StateWrapper using the shared gson instance,
 * so loadState reads back the layout that saveState writes. It also cancels notifications through
 * the application context.
 */
package timerapp.core.timer.timer.data.store

import android.app.NotificationManager
import android.content.Context
import android.text.TextUtils

import com.lorretec.utilcode.CoreMmkvUtils
import com.lf.clear.hyszqlds.app.MyEQLApplication
import timerapp.core.timer.timer.data.store.json.StateWrapper
import timerapp.core.timer.timer.data.store.json.gson

object TimerStore {

    fun saveSeconds(seconds: Int) {
        CoreMmkvUtils.set("timer_seconds", seconds)
    }

    fun getSeconds(): Int {
        return CoreMmkvUtils.getInt("timer_seconds")
    }

    fun saveState(state: TimerState) {
        CoreMmkvUtils.set("timer_state", gson.toJson(StateWrapper(state)))
    }

    fun loadState(): TimerState {
        val json = CoreMmkvUtils.getString("timer_state")

        // Nothing stored yet: start from the idle state
        if (TextUtils.isEmpty(json)) {
            return TimerState.Idle
        }
        // Parsing through the wrapper lets the registered runtime adapter pick the TimerState
        // subtype from the type label that saveState wrote.
        return gson.fromJson(json, StateWrapper::class.java).state
    }

    fun setEnd(end: Boolean) {
        CoreMmkvUtils.set("timer_end", end)
    }

    fun isEnd(): Boolean {
        return CoreMmkvUtils.getBoolean("timer_end")
    }

    /**
     * Cancelling an id that has no posted notification does nothing.
     */
    fun cancelNotification(id: Int) {
        val notificationManager = MyEQLApplication.CONTEXT
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(id)
    }
}
