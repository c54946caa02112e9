package base.app.common.feature.config

import android.app.UiModeManager
import base.app.common.feature.util.KeyValueStore

/**
 * The night mode the app applies at start, kept in the key-value store.
 */
object ThemeConfig {

    private const val KEY_NIGHT_MODE = "night_mode"

    /**
     * Stored as text so that "nothing stored" reads apart from MODE_NIGHT_AUTO (0).
     */
    @JvmStatic
    fun getNightMode(): Int {
        // A missing value reads as "", and so does any non-numeric text; both fall back to
        // MODE_NIGHT_NO, while a stored "0" gives MODE_NIGHT_AUTO.
        return KeyValueStore.getString(KEY_NIGHT_MODE).toIntOrNull() ?: UiModeManager.MODE_NIGHT_NO
    }

    @JvmStatic
    fun setNightMode(mode: Int) {
        KeyValueStore.putString(KEY_NIGHT_MODE, mode.toString())
    }
}
