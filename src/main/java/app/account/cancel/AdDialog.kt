/*
 * Shows an ad dialog at 0.8 width ratio with no show or dismiss animators. It places a native ad
 * in its container when both CoreManager checks pass, and otherwise dismisses itself at once. A
 * dismiss from either the close icon or that fallback first notifies the optional
 * OnDismissListener, then runs the base dismissal.
 */
package app.account.cancel

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import app.clean.core.common.ext.loadGGNative
import com.lorretec.core.CoreManager
import com.lf.clear.hyszqlds.R

/**
 * 弹窗
 */
class AdDialog(context: Context) : BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_ad
    }

    override fun getWidthRatio(): Float = 0.8f

    override fun getShowAnimator(): AnimatorSet? = null

    override fun getDismissAnimator(): AnimatorSet? = null

    private var listener: OnDismissListener? = null

    /**
     * The listener is called before super.dismiss(), so its callback runs ahead of the base
     * dismissal work.
     */
    override fun dismiss() {
        listener?.onDismiss()
        super.dismiss()
    }

    fun setDismissListener(listener: OnDismissListener) {
        this.listener = listener
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        // Both flags must be true. If either is false, no ad is requested and the dialog closes
        // from inside initView.
        if (CoreManager.getCoreAllIsShow() && CoreManager.isCoreTagApp()) {
            // Requires mContext to be an Activity; any other context makes the cast throw.
            (mContext as Activity).loadGGNative(findViewById<FrameLayout>(R.id.fl_container), 1)
        }else{
            dismiss()
        }
    }

    interface OnDismissListener {
        fun onDismiss()
    }
}
