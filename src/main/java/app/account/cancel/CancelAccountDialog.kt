/*
 * Asks the user to confirm account cancellation, with wording chosen by type. Confirming calls the
 * optional OnClickListener and then dismisses, while cancelling only dismisses. The listener can
 * be read publicly but is set only through setOnClickListen.
 */
package app.account.cancel

import android.animation.AnimatorSet
import android.content.Context
import android.text.Html
import android.widget.TextView

import app.clean.core.common.ext.click
import com.lf.clear.hyszqlds.R

/**
 * 注销账号弹窗
 */
class CancelAccountDialog(context: Context, private var type: Int) : BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_cancel_account
    }

    override fun getWidthRatio(): Float = 0.8f

    override fun getShowAnimator(): AnimatorSet? = null

    override fun getDismissAnimator(): AnimatorSet? = null

    var onClickListener: OnClickListener? = null
        private set

    override fun initView() {
        // Only type 1 overrides the title and the confirm label. Any other value, such as 0 or 2,
        // keeps the layout's own title and button text and only replaces the content with the
        // alternative warning.
        if (type == 1) {
            findViewById<TextView>(R.id.tv_title).text = "确认注销"
            findViewById<TextView>(R.id.tv_sure).text = "确认"
            // The font tag colors the middle clause #FF3E3E, while the text around it keeps the
            // view's own color.
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("我们将" +
                    "<font " +
                    "color=\"#FF3E3E\">" +
                    "彻底删除你的相关信息，" +
                    "</font>" +
                    "一旦删除将不可恢复，请确认是否注销")
        } else {
            findViewById<TextView>(R.id.tv_content).text =
                Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认" +
                        "与账号相关的服务均可进行妥善处理")
        }
        findViewById<TextView>(R.id.tv_sure).click {
            onClickListener?.onClick()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
    }

    fun setOnClickListen(onClickListen: OnClickListener) {
        onClickListener = onClickListen
    }

    interface OnClickListener {
        fun onClick()
    }
}
