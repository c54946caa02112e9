package com.common.base.lib.util

object StringUtils {
    // True for null or "".
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean {
        // Whitespace-only text is not empty.
        return text == null || text.length == 0
    }
}
