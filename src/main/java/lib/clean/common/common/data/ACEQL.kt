package lib.clean.common.common.data

/** The app's one holder of the last chat-clean total, in MB. */
class ACEQL private constructor() {

    /**
     * Stays 0.0 until set; every caller reads the same value.
     */
    var totalSize: Double = 0.0

    companion object {
        private val instance = ACEQL()

        @JvmStatic
        fun getInstance(): ACEQL = instance
    }
}
