package app.account.cancel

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
 * wide. The animator hooks are there for the dialogs' overrides; every one of them gives null, so
 * no animation is played.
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
        // This must come before setContentView, which Android enforces by throwing.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // For example, a 1080-pixel-wide screen at 0.8 gives 864 pixels.
            val width = (mContext.resources.displayMetrics.widthPixels * getWidthRatio()).toInt()
            it.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        creating = true
        initView()
        creating = false
    }

    /**
     * The first show() runs onCreate, so a dismiss asked for in initView is seen here and the
     * dialog closes right after appearing.
     */
    override fun show() {
        super.show()
        if (dismissWhenShown) {
            dismissWhenShown = false
            super.dismiss()
        }
    }

    /**
     * Outside initView this dismisses at once.
     */
    override fun dismiss() {
        if (creating) dismissWhenShown = true else super.dismiss()
    }
}
