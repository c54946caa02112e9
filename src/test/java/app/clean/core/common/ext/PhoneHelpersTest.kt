/*
 * Checks that maskPhone turns 13812345678 into 138****5678 and returns empty for shorter input. It
 * also checks that isPhoneNumber accepts 11 plain digits starting with 1 and rejects null, blanks,
 * letters, wrong lengths and a second digit of 2.
 */
package app.clean.core.common.ext

import com.lf.clear.hyszqlds.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Test

class PhoneHelpersTest : AppTestBase() {
    @Test
    fun maskPhoneAndIsPhoneNumber() {
        assertEquals(listOf("138****5678", "", ""), listOf("13812345678", "138123", "").map { maskPhone(it) })
        val ok = listOf("13012345678", "19912345678")
        val bad = listOf("12812345678", "23812345678", "1381234567", "138123456789", "1381234567a", " 13812345678", "", null)
        assertEquals(ok.map { true } + bad.map { false }, (ok + bad).map { isPhoneNumber(it) })
    }
}
