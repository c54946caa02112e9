package base.common.app.core.util

object VersionCompareUtils {
    /**
     * Whether newVersion is above current, comparing the dotted numbers one by one (1.10.0 is
     * above 1.9.9; a missing or non-numeric part counts as 0).
     */
    @JvmStatic
    fun isNewEQLVersion(current: String, newVersion: String): Boolean {
        // "1.2" and "1.2.0" compare equal, since the missing part counts as 0.
        val a = current.trim().split(".")
        val b = newVersion.trim().split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            // A part such as "0-beta" is not a number and counts as 0.
            val x = a.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val y = b.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (x != y) {
                // The first differing part decides: 1.10 against 1.9 gives 10 > 9.
                return y > x
            }
        }
        // Equal versions are not newer.
        return false
    }
}
