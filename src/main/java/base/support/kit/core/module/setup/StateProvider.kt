package base.support.kit.core.module.setup

/**
 * What the modules may ask about the app's state.
 */
interface StateProvider {

    /** True while the app has a started activity. */
    fun isForeground(): Boolean

    /** True once the call reminder has fired. */
    fun isReminderActive(): Boolean
}
