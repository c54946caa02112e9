/*
 * Builds a dimmed popup from a fixed layout by filling in the BaseDialog hooks, with no custom or
 * extra view. The constructor keeps its context so that setupView can pass the fl_container frame
 * to loadGGNative and make the cancel text dismiss the dialog.
 */
package app.core.cleaner.feature.ui.dialog.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.lf.clear.hyszqlds.R
import app.core.cleaner.feature.base.BaseDialog
import app.clean.core.common.ext.loadGGNative

class AdPopupDialog : BaseDialog {
    // layout resource id of this dialog
    private val layoutRes = R.layout.dialog_popup_ad

    private var hostContext: Context? = null
    constructor(context: Context) : super(context) {
        this.hostContext = context
    }

    override fun getLayoutRes(): Int = layoutRes

    override fun getCustomView(): Nothing? = null

    override fun getExtraView(): Nothing? = null

    @SuppressLint("SetTextI18n")
    override fun setupView() {
        // The constructor's context must be an Activity, or this cast throws ClassCastException
        // when the view is set up.
        val activity = hostContext as Activity
        val container = findViewById<FrameLayout>(R.id.fl_container)
        activity.loadGGNative(container)
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            dismiss()
        }
    }

    override fun getDimAmount(): Float  = 0.8f

}
