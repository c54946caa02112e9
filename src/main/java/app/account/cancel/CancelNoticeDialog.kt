/*
 * Shows the notice for withdrawing consent to the privacy policy and user agreement, at 0.8 width
 * ratio with no animators. The sure button calls the optional listener before dismissing, and
 * cancel only dismisses.
 */
package app.account.cancel

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView

import app.clean.core.common.ext.click
import com.lf.clear.hyszqlds.R
import com.lf.clear.hyszqlds.util.SpanUtils

/**
 * 注销弹窗
 */
class CancelNoticeDialog (context: Context) : BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_cancel_notice
    }

    override fun getWidthRatio(): Float = 0.8f

    override fun getShowAnimator(): AnimatorSet? = null

    override fun getDismissAnimator(): AnimatorSet? = null

    var listener: OnClickListener? = null
        private set

    override fun initView() {
        findViewById<TextView>(R.id.tv_sure).click {
            listener?.onClick()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
        // The content is built from fixed segments, with the app name from
        // com.qq.e.R.string.app_name inserted three times between them. create() ends the chain
        // after the last segment.
        SpanUtils.with(findViewById<TextView>(R.id.tv_content))
                .append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
                .append(context.getString(com.qq.e.R.string.app_name))
                .append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
                .append(context.getString(com.qq.e.R.string.app_name))
                .append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
                .append(context.getString(com.qq.e.R.string.app_name))
                .append("的服务。确定撤销?")
                .create()
    }

    /**
     * Stores the callback that the sure button invokes. Without it, sure only dismisses the
     * dialog.
     */
    fun setOnClickListen(onClickListen: OnClickListener) {
        listener = onClickListen
    }

    interface OnClickListener {
        fun onClick()
    }
}
