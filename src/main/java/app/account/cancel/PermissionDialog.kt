/*
 * Dialog asking the user to turn on a permission. The setting button calls the listener's
 * onConfirm, when one is set, and then dismisses, while the cancel text only dismisses. The caller
 * picks the message with showPermissionTip, which replaces the tv_permission_content text based on
 * a type code. The dialog uses no animators and a 0.8 dim.
 */
package app.account.cancel

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lf.clear.hyszqlds.R

class PermissionDialog(context: Context) : app.account.main.ui.cancel.BaseConfirmDialog(context) {
    fun interface OnSelectButtonListener {fun onConfirm() }
    override fun getLayoutId(): Int = R.layout.dialog_jump_permission
    var listener: OnSelectButtonListener? = null

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    override fun initViews() {
        val btSetting = findViewById<TextView>(R.id.bt_setting)
        btSetting.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (listener != null) {
                    listener!!.onConfirm()
                }
                dismiss()
            }
        })
        val tv_cancle = findViewById<TextView>(R.id.tv_cancle)
        tv_cancle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })
    }

    override fun getEnterAnimator(): Nothing? {
        return null
    }

    override fun getExitAnimator(): Nothing? {
        return null
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    /**
     * Type 0 asks for storage to read and write photos, 1 asks for the camera to take pictures and
     * video, 2 asks for location for check-in watermark settings, and 3 asks for location for
     * local weather. Any other value leaves the current text as it is. The safe call skips the
     * update when the TextView is not found.
     */
    fun showPermissionTip(type: Int) {
        when (type) {
            0 -> {
                val tvPermissionContent = findViewById<TextView>(R.id.tv_permission_content)
                tvPermissionContent?.setText("需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限")
            }
            1 -> {
                val tvPermissionContent = findViewById<TextView>(R.id.tv_permission_content)
                tvPermissionContent?.setText(
                    "需要访问您的“相机权限”，" + "才能拍摄图片和视频，请开启权限，方便您继续使用功能"
                )
            }
            2 -> {
                val tvPermissionContent = findViewById<TextView>(R.id.tv_permission_content)
                tvPermissionContent?.setText(
                    "需要访问您的“定位权限”，基于您的位置信息提供打卡水印设置，请开启权限"
                )
            }
            3 -> {
                val tvPermissionContent = findViewById<TextView>(R.id.tv_permission_content)
                tvPermissionContent?.setText(
                    "需要访问您的“定位权限”，基于您的位置信息提供当地天气信息，请开启权限"
                )
            }
        }
    }
}
