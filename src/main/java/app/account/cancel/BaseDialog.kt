package app.account.cancel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

/**
 * Base of the account dialogs: the layout of getLayoutId, a window getWidthRatio of the screen
 * wide, and the show and dismiss animations (when given) played on the window's content.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    // the context the dialog was made with (an Activity for the dialogs that load ads)
    protected val mContext: Context = context

    // a dismiss asked for while initView runs takes effect once show() has finished
    private var creating = false
    private var dismissWhenShown = false

    abstract fun getLayoutId(): Int

    open fun getWidthRatio(): Float = 0.8f

    open fun getShowAnimator(): AnimatorSet? = null

    open fun getDismissAnimator(): AnimatorSet? = null

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val width = (mContext.resources.displayMetrics.widthPixels * getWidthRatio()).toInt()
            it.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        creating = true
        initView()
        creating = false
    }

    override fun show() {
        super.show()
        if (dismissWhenShown) {
            dismissWhenShown = false
            dismissNow()
            return
        }
        getShowAnimator()?.let {
            it.setTarget(window?.decorView)
            it.start()
        }
    }

    override fun dismiss() {
        if (creating) {
            dismissWhenShown = true
            return
        }
        val animator = getDismissAnimator()
        if (animator == null || !isShowing) {
            dismissNow()
            return
        }
        animator.setTarget(window?.decorView)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                dismissNow()
            }
        })
        animator.start()
    }

    private fun dismissNow() {
        super.dismiss()
    }
}
