package base.app.common.feature.call.state

/**
 * The call reminder's current state, kept in memory for the running app.
 */
object ReminderState {

    /**
     * Both fields are volatile, so a value set on one thread is seen by reads on any other. A get
     * followed by a set is not atomic.
     */
    @Volatile
    private var current: CountdownState? = null

    @Volatile
    private var activeFlag = false

    /** null until the first state is set. */
    @JvmStatic
    fun getState(): CountdownState? = current

    @JvmStatic
    fun setState(state: CountdownState?) {
        current = state
    }

    /** True once a reminder has fired. */
    @JvmStatic
    fun isActive(): Boolean = activeFlag

    @JvmStatic
    fun setActive(flag: Boolean) {
        activeFlag = flag
    }
}
