package lib.clean.common.common.util

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View

object OvalAnimator {

    /**
     * Makes the view pulse (grow and shrink about its centre) until it leaves the window.
     */
    @JvmStatic
    fun startOvalAnim(view: View) {
        val anim = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 1.1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 1.1f)
        )
        // 600 ms each way. REVERSE makes one full grow-and-shrink take 1.2 s.
        anim.duration = 600
        anim.repeatCount = ValueAnimator.INFINITE
        anim.repeatMode = ValueAnimator.REVERSE
        // An INFINITE animation ends only when cancelled, and detaching does that. A view not
        // attached when this runs pulses until it is attached and later detached.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                anim.cancel()
                // Removed so nothing stays behind on the view. Calling this twice on one view runs
                // two animators.
                v.removeOnAttachStateChangeListener(this)
            }
        })
        anim.start()
    }
}
