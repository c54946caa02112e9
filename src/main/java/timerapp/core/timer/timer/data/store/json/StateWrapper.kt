package timerapp.core.timer.timer.data.store.json

import timerapp.core.timer.timer.data.store.BaseAdManager

/**
 * Gives the polymorphic state a declared field so the adapter for BaseAdManager is applied to it.
 */
data class StateWrapper(val state: BaseAdManager)
