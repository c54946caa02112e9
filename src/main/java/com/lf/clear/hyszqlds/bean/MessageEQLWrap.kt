package com.lf.clear.hyszqlds.bean

/** A message posted on EventBus, e.g. "show" or "notifi". */
class MessageEQLWrap private constructor(val message: String) {

    companion object {
        /**
         * Each call makes a new wrapper with no equals, so receivers compare message rather than
         * instances.
         */
        @JvmStatic
        fun getInstance(message: String): MessageEQLWrap = MessageEQLWrap(message)
    }
}
