package base.app.common.feature.call.state

/**
 * States of the call reminder countdown, posted on EventBus and kept in ReminderState. The states
 * that carry a countdown hold the seconds left and the call to show: people, number, whether to
 * ring (voice) and vibrate, and the reminder's style.
 */
sealed class BaseAdManager {

    /** Starts (or restarts) the countdown from remaining seconds. */
    data class AdLoader(
        val remaining: Int,
        val people: String,
        val number: String,
        val voice: Boolean,
        val vibration: Boolean,
        val style: Int
    ) : BaseAdManager()

    /** Asks for a StateSnapshot built from these values. */
    data class SnapshotRequest(
        val remaining: Int,
        val people: String,
        val number: String,
        val voice: Boolean,
        val vibration: Boolean,
        val style: Int
    ) : BaseAdManager()

    /** A fixed copy of a countdown; applying it ends the running countdown. */
    data class StateSnapshot(
        val remaining: Int,
        val people: String,
        val number: String,
        val voice: Boolean,
        val vibration: Boolean,
        val style: Int
    ) : BaseAdManager()

    /** One tick of a running countdown, remaining seconds still above 0. */
    data class BannerAd(
        val remaining: Int,
        val people: String,
        val number: String,
        val voice: Boolean,
        val vibration: Boolean,
        val style: Int
    ) : BaseAdManager()

    /** The countdown reached 0: the reminder fires. */
    data class AdWorker(
        val remaining: Int,
        val people: String,
        val number: String,
        val voice: Boolean,
        val vibration: Boolean,
        val style: Int
    ) : BaseAdManager()

    /** Countdown stopped (AdRequest.stop posts it when the app goes to the background). */
    data object AdListener : BaseAdManager()

    /** Countdown cancelled. */
    data object ApiService : BaseAdManager()
}
