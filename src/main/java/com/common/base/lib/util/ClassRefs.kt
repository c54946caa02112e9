package com.common.base.lib.util

object ClassRefs {
    // True for null or "".
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean {
        return text == null || text.length == 0
    }
}
