/*
 * Pins FileSizeFormatter's choice of unit with two-decimal half-up rounding, and SizeConverter's
 * one division step, also applied twice.
 */
package lib.clean.common.common.util

import com.lf.clear.hyszqlds.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Test

class FormatSizeTest : AppTestBase() {
    @Test
    fun bytesShowInTheLargestUnitWithTwoDecimalsRoundedHalfUp() {
        // 1152 B is 1.125 KB, which rounds half up to 1.13, and 15728640 B is exactly 15 MB.
        assertEquals(
            listOf("0B", "1023B", "1.00KB", "1.13KB", "12.34MB", "15.00MB", "2.50GB"),
            listOf(0L, 1023, 1024, 1152, 12939428, 15728640, 2684354560).map { FileSizeFormatter.formatSize(it) }
        )
    }

    @Test
    fun theChatTotalIsBytesToKbToMbEachRoundedHalfUp() {
        // 1029.12 / 1024 is 1.005, which must round up to 1.01.
        assertEquals(1.5, SizeConverter.formatSize(1536.0, 1024.0), 0.0)
        assertEquals(1.01, SizeConverter.formatSize(1029.12, 1024.0), 0.0)
        // 52434038 B is 50.004999 MB, but rounded to 51205.12 KB first it is 50.005 MB: 50.01
        assertEquals(listOf(50.0, 50.01), listOf(52428800.0, 52434038.0).map {
            SizeConverter.formatSize(SizeConverter.formatSize(it, 1024.0), 1024.0)
        })
    }
}
