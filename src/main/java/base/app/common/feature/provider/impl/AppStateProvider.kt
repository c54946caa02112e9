package base.app.common.feature.provider.impl

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import base.app.common.feature.call.state.ReminderState
import base.support.kit.core.module.setup.StateProvider

/**
 * The app's state as the modules see it: the process lifecycle and the call reminder.
 */
class AppStateProvider : StateProvider {

    override fun isForeground(): Boolean =
        ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    override fun isReminderActive(): Boolean = ReminderState.isActive()
}
