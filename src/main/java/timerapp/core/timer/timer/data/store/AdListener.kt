/*
 * Holds an index, a fixed count and an enabled flag that can change.
 */
package timerapp.core.timer.timer.data.store

class AdListener(
    val index: Int,
    val count: Int,
    var enabled: Boolean
)
