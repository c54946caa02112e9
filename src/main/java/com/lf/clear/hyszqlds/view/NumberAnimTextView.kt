package com.lf.clear.hyszqlds.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A text view that counts a number up from 0. setNumberString("52.87") shows 0.00, 0.01, ...
 * up to 52.87 over [duration] ms, keeping the number's decimal places, and then calls the end
 * listener. Setting text plainly shows it at once.
 */
class NumberAnimTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** How long the count-up runs, in milliseconds. */
    var duration: Long = 1000

    private var endListener: OnEndListener? = null
    private var animator: ValueAnimator? = null

    interface OnEndListener {
        fun onEnd()
    }

    fun setOnEndLisenter(listener: OnEndListener?) {
        endListener = listener
    }

    /**
     * Counts up to [number]. Text that is not a number is shown when the time is up, and the end
     * listener is called all the same.
     */
    fun setNumberString(number: String) {
        // A new number cancels the count still running. Its end handler then does nothing, so only
        // the latest call shows its final text and calls the listener.
        animator?.cancel()
        val target = number.trim().toBigDecimalOrNull()
        // The target's decimal places, never below 0: "1E+3" has scale -3 and counts as a whole
        // number. Text that is not a number uses 0.
        val scale = Math.max(target?.scale() ?: 0, 0)
        // Text that is not a number keeps the old text until the time is up.
        if (target != null) text = BigDecimal.ZERO.setScale(scale).toPlainString()
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.duration = duration
        anim.addUpdateListener {
            if (target != null) {
                val fraction = BigDecimal.valueOf((it.animatedValue as Float).toDouble())
                // Rounded toward zero so the count never goes past the target: at fraction 0.5,
                // 52.87 gives 26.435, shown as 26.43.
                text = target.multiply(fraction).setScale(scale, RoundingMode.DOWN).toPlainString()
            }
        }
        anim.addListener(object : AnimatorListenerAdapter() {
            private var cancelled = false

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                // cancel() also fires onAnimationEnd. This flag keeps a cancelled count from
                // showing its final text or calling the listener.
                if (cancelled) return
                // The string exactly as passed, not trimmed or reformatted, replaces the last
                // counted value.
                text = number
                endListener?.onEnd()
            }
        })
        animator = anim
        anim.start()
    }

    override fun onDetachedFromWindow() {
        // A view that is no longer shown stops counting and reports no end.
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
