package app.account.main.ui.cancel

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

/**
 * Base of the confirm dialogs: the layout of getLayoutId at its own size, the screen behind dimmed
 * by getDimAmount. The animator hooks are there for the dialogs' overrides; every one of them
 * gives null, so no animation is played.
 */
abstract class BaseConfirmDialog(context: Context) : Dialog(context) {

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    open fun getEnterAnimator(): AnimatorSet? = null

    open fun getExitAnimator(): AnimatorSet? = null

    open fun getDimAmount(): Float = 0.5f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This comes before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // FLAG_DIM_BEHIND makes setDimAmount take effect: 0 leaves the screen clear and 1
            // makes it fully dark.
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.setDimAmount(getDimAmount())
        }
        // initViews runs after setContentView, so findViewById finds the layout's views; it runs
        // once per dialog creation.
        initViews()
    }
}
