package app.clean.core.common.dialog

import android.app.Activity
import android.widget.TextView
import app.account.main.ui.cancel.BaseConfirmDialog
import com.lf.clear.hyszqlds.R

/**
 * Tells why a permission is needed before it is asked for (again): mode 2 for the storage (all
 * files) access, mode 1 for the other permissions. The open button runs the listener, which asks
 * for the permission or opens the settings, then closes; cancel only closes.
 */
class PermissionGuideDialog(activity: Activity, private val mode: Int) : BaseConfirmDialog(activity) {

    fun interface OnSelectButtonListener {
        fun onSelect()
    }

    /**
     * While null, the open button only closes the dialog.
     */
    private var listener: OnSelectButtonListener? = null

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_permission_guide

    /**
     * Any mode other than 2 shows the general permission text.
     */
    override fun initViews() {
        val title = findViewById<TextView>(R.id.tv_guide_title)
        val content = findViewById<TextView>(R.id.tv_guide_content)
        if (mode == 2) {
            title.text = "需要存储权限"
            content.text = "扫描和清理手机中的文件需要访问您的“存储权限”，请允许后继续使用"
        } else {
            title.text = "需要开启权限"
            content.text = "该功能需要您授予相应的权限，请允许后继续使用"
        }
        // The listener runs before dismiss, so it can start a request or settings screen while the
        // dialog is still up.
        findViewById<TextView>(R.id.tv_guide_sure).setOnClickListener {
            listener?.onSelect()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_guide_cancel).setOnClickListener {
            dismiss()
        }
    }

    override fun getDimAmount(): Float = 0.8f
}
