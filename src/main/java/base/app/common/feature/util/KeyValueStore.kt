package base.app.common.feature.util

import com.lorretec.utilcode.CoreMmkvUtils

/**
 * The app's one key-value store. Values are kept through CoreMmkvUtils, so they outlive the
 * process like the rest of the app's settings.
 */
object KeyValueStore {

    /**
     * All types share one key space through CoreMmkvUtils.set, so a key should keep one type.
     */
    @JvmStatic
    fun put(key: String, value: Any?) = CoreMmkvUtils.set(key, value)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = CoreMmkvUtils.set(key, value)

    @JvmStatic
    fun getBoolean(key: String): Boolean = CoreMmkvUtils.getBoolean(key)

    @JvmStatic
    fun putString(key: String, value: String?) = CoreMmkvUtils.set(key, value)

    /**
     * An absent key and a stored "" both read as "", which ThemeConfig treats as unset.
     */
    @JvmStatic
    fun getString(key: String): String = CoreMmkvUtils.getString(key) ?: ""

    @JvmStatic
    fun getLong(key: String): Long = CoreMmkvUtils.getLong(key)
}
