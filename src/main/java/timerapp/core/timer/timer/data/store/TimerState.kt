package timerapp.core.timer.timer.data.store

/**
 * The timer's state, stored as JSON (see json/TimerGson.kt: every subtype is registered there).
 * seconds is the length the timer was set to, remaining the seconds still to run.
 */
sealed class TimerState {

    /**
     * No timer set. A data object: Gson builds a new instance when reading, which still equals
     * this one.
     */
    data object Idle : TimerState()

    data class Running(val seconds: Int, val remaining: Int) : TimerState()

    data class Paused(val seconds: Int, val remaining: Int) : TimerState()

    /**
     * Finished and Reset store only the set length; no remaining time survives a save and load.
     */
    data class Finished(val seconds: Int) : TimerState()

    data class Stopped(val seconds: Int, val remaining: Int) : TimerState()

    data class Reset(val seconds: Int) : TimerState()

    /** One tick of a running timer, as its listeners receive it. */
    data class AdListener(val seconds: Int, val remaining: Int) : TimerState()
}
