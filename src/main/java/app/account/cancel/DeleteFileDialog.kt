/*
 * Confirmation dialog for deleting files. It shows how many files were selected. The sure button
 * calls the listener's onConfirm and then closes the dialog, while cancel only closes it. It also
 * passes the fl_g_a container to loadGGNative with 1, and uses no enter or exit animator and a 0.8
 * dim.
 */
package app.account.cancel

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.clean.core.common.ext.click
import app.clean.core.common.ext.loadGGNative
import com.lf.clear.hyszqlds.R

class DeleteFileDialog(mContext: Context,selectedCount: Int):app.account.main.ui.cancel.BaseConfirmDialog(mContext) {
    fun interface OnConfirmListener{fun onConfirm()}
    private val hostContext=mContext
     var listener : OnConfirmListener?=null
    private val selectedCount = selectedCount
    override fun getLayoutId() = R.layout.dialog_delete_file
    /**
     * Set listener before the sure button is tapped; if none is set, the tap only dismisses the
     * dialog.
     */
    override fun initViews(){
        findViewById<TextView>(R.id.tv_sure).click(){
            listener?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click(){
            dismiss()
        }
        (hostContext  as Activity).loadGGNative(findViewById<FrameLayout>(R.id.fl_g_a),1)
        val content = findViewById<TextView>(R.id.tv_content)
        content.text = "您勾选了${selectedCount}个文件，是否确认删除？"
    }

    fun setOnClickListen(onClickListen: OnConfirmListener) {
        listener = onClickListen
    }

    override fun getEnterAnimator(): android.animation.AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): android.animation.AnimatorSet? {
        return null
    }

    override fun getDimAmount() = 0.8f

}
