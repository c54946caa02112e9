package com.lf.clear.hyszqlds.util

import android.text.SpannableStringBuilder
import android.widget.TextView

/**
 * Builds a text piece by piece for a TextView: SpanUtils.with(textView).append(a).append(b).create()
 * sets the joined text on the view.
 */
class SpanUtils private constructor(private val textView: TextView) {

    private val builder = SpannableStringBuilder()

    fun append(text: CharSequence): SpanUtils {
        builder.append(text)
        return this
    }

    fun create(): SpannableStringBuilder {
        // Nothing reaches the view before create(). Each call sets everything appended so far.
        textView.text = builder
        return builder
    }

    companion object {
        @JvmStatic
        fun with(textView: TextView): SpanUtils = SpanUtils(textView)
    }
}
