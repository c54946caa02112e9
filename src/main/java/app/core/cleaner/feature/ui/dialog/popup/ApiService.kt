package app.core.cleaner.feature.ui.dialog.popup

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.lf.clear.hyszqlds.R
import app.core.cleaner.feature.base.BaseDialog
import app.clean.core.common.ext.loadGGNative

class ApiService : BaseDialog {
    private var responseData: Activity
    // layout resource id of this dialog
    private val manager = 2131427546

    /**
     * Takes an Activity rather than a Context, so the confirm button can finish it without a cast.
     */
    constructor(context: Activity) : super(context) {
        this.responseData = context
    }

    override fun getLayoutRes(): Int = manager

    override fun getCustomView(): Nothing? = null

    override fun getExtraView(): Nothing? = null

    override fun setupView() {
        // confirming closes both the dialog and its host activity
        findViewById<TextView>(R.id.tv_successfully_saved_sure).setOnClickListener {
            // The host activity is finished before the dialog is dismissed.
            responseData.finish()
            dismiss()
        }
        val activity = responseData
        val container = findViewById<FrameLayout>(R.id.fy_succend)
        // The ad is placed in fy_succend after the confirm listener is attached.
        activity.loadGGNative(container)
    }

    override fun getDimAmount(): Float  = 0.8f
}
