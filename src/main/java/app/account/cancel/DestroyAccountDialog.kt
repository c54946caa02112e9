/*
 * Confirmation dialog for destroying the account. Its sure button calls the listener's onConfirm,
 * when one is set, and then dismisses the dialog.
 */
package app.account.cancel

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.clean.core.common.ext.click
import app.clean.core.common.ext.loadGGNative
import com.lf.clear.hyszqlds.R

class DestroyAccountDialog(mContext: Context): app.account.main.ui.cancel.BaseConfirmDialog(mContext) {
  private val hostContext = mContext


    interface OnConfirmListener{fun onConfirm()}
    var listener : OnConfirmListener?=null
    override fun getLayoutId() = R.layout.dialog_destroy_account
    override fun initViews(){
        findViewById<TextView>(R.id.tv_sure).click(){
            listener?.onConfirm()
            dismiss()
        }
        (hostContext  as Activity).loadGGNative(findViewById<FrameLayout>(R.id.fl_g_a),1)
    }

    override fun getEnterAnimator(): android.animation.AnimatorSet? = null

    override fun getExitAnimator(): android.animation.AnimatorSet? = null

    override fun getDimAmount() = 0.8f

}
