/*
 * Shows a centred popup from dialog_popup_empty that cannot be closed by touching outside it or by
 * pressing back, so only code that holds the instance can dismiss it.
 */
package app.core.cleaner.feature.ui.dialog.popup

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.lf.clear.hyszqlds.R

class EmptyPopupDialog(context: Context) : Dialog(context, R.style.PopupDialog){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_popup_empty)

        //点击空白结束是否能取消
        setCanceledOnTouchOutside(false)

        //物理返回键，是否能取消
        setCancelable(false)

        //获得窗体
        val lp = window!!.attributes
        // Centre gravity and wrap-content width and height are set on the window's attribute
        // object.
        lp.gravity = Gravity.CENTER
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT

        initData()
    }

    private fun initData() {
    }
}
