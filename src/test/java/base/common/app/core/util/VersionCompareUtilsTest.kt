/*
 * Checks that isNewEQLVersion compares dot-separated parts as numbers. So 1.10.0 is newer than
 * 1.9.9, an extra part makes a version newer only when it is nonzero, and equal versions are not
 * newer.
 */
package base.common.app.core.util

import com.lf.clear.hyszqlds.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Test

class VersionCompareUtilsTest : AppTestBase() {
    @Test
    fun versionsCompareNumberByNumber() {
        val newer = listOf("1.9.9" to "1.10.0", "1.0.0" to "1.0.1", "1.0" to "1.0.0.1", "2.0.0" to "10.0")
        val notNewer = listOf("1.10.0" to "1.9.9", "1.0.0" to "1.0", "1.0.0" to "1.0.0", "2.1" to "2.0.9")
        assertEquals(newer.map { true } + notNewer.map { false },
            (newer + notNewer).map { VersionCompareUtils.isNewEQLVersion(it.first, it.second) })
    }
}
