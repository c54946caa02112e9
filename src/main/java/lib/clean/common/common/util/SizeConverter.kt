package lib.clean.common.common.util

import java.math.BigDecimal
import java.math.RoundingMode

object SizeConverter {

    /** value / unit rounded half up to two decimals, e.g. formatSize(1536.0, 1024.0) gives 1.5. */
    @JvmStatic
    fun formatSize(value: Double, unit: Double): Double =
        BigDecimal.valueOf(value).divide(BigDecimal.valueOf(unit), 2, RoundingMode.HALF_UP).toDouble()
}
