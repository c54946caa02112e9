package base.app.common.feature.call.state

/**
 * States of the call reminder countdown, posted on EventBus and kept in ReminderState. The states
 * that carry a countdown hold the seconds left and the call to show: people, number, whether to
 * ring (voice) and vibrate, and the reminder's style.
 */
sealed class CountdownState {

    /** Starts (or restarts) the countdown from remaining seconds. */
    data class Start(
        val remaining: Int,
        val people: String,
        val number: String,
        val voice: Boolean,
        val vibration: Boolean,
        val style: Int
    ) : CountdownState()

    /** Asks for a StateSnapshot built from these values. */
    data class SnapshotRequest(
        val remaining: Int,
        val people: String,
        val number: String,
        val voice: Boolean,
        val vibration: Boolean,
        val style: Int
    ) : CountdownState()

    /** A fixed copy of a countdown; applying it ends the running countdown. */
    data class StateSnapshot(
        val remaining: Int,
        val people: String,
        val number: String,
        val voice: Boolean,
        val vibration: Boolean,
        val style: Int
    ) : CountdownState()

    /** One tick of a running countdown, remaining seconds still above 0. */
    data class Tick(
        val remaining: Int,
        val people: String,
        val number: String,
        val voice: Boolean,
        val vibration: Boolean,
        val style: Int
    ) : CountdownState()

    /** The countdown reached 0: the reminder fires. */
    data class Fired(
        val remaining: Int,
        val people: String,
        val number: String,
        val voice: Boolean,
        val vibration: Boolean,
        val style: Int
    ) : CountdownState()

    /** Countdown stopped (Countdown.stop posts it when the app goes to the background). */
    data object Stopped : CountdownState()

    /** Countdown cancelled. */
    data object Cancelled : CountdownState()
}
