package lib.clean.common.common.util

import java.math.BigDecimal
import java.math.RoundingMode

object FileSizeFormatter {

    private const val KB = 1024L
    /**
     * MB = 1048576, GB = 1073741824.
     */
    private const val MB = KB * 1024
    private const val GB = MB * 1024

    /**
     * A byte count as a short size: under 1 KB in whole bytes ("512B"), else in KB, MB or GB
     * (steps of 1024) with two decimals rounded half up, e.g. 12939428 gives "12.34MB".
     */
    @JvmStatic
    fun formatSize(bytes: Long): String {
        return when {
            // Negative counts land here too, e.g. -5 gives "-5B".
            bytes < KB -> bytes.toString() + "B"
            bytes < MB -> scaled(bytes, KB) + "KB"
            bytes < GB -> scaled(bytes, MB) + "MB"
            else -> scaled(bytes, GB) + "GB"
        }
    }

    /**
     * Always two decimals: 1024 gives "1.00", so formatSize(1024) is "1.00KB".
     */
    private fun scaled(bytes: Long, unit: Long): String =
        BigDecimal.valueOf(bytes).divide(BigDecimal.valueOf(unit), 2, RoundingMode.HALF_UP).toPlainString()
}
