package base.app.common.feature.toggle

import base.app.common.feature.util.KeyValueStore

/**
 * Turns on analytics, push and activity tracking whatever the channel; off unless stored on.
 */
object FeatureToggle {

    /**
     * Renaming this key orphans the value stored under the old name.
     */
    private const val KEY_ENABLED = "feature_toggle"

    @JvmStatic
    fun isEnabled(): Boolean = KeyValueStore.getBoolean(KEY_ENABLED)

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        KeyValueStore.putBoolean(KEY_ENABLED, enabled)
    }
}
