package timerapp.core.timer.timer.data.store.json

import timerapp.core.timer.timer.data.store.TimerState

/**
 * Gives the polymorphic state a declared field so the adapter for TimerState is applied to it.
 */
data class StateWrapper(val state: TimerState)
