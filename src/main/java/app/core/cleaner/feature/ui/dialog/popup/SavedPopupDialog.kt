/*
 * Shows a dimmed confirmation popup from dialog_popup_saved over an Activity host, set up through
 * the BaseDialog hooks. setupView makes the confirm text finish the host activity and then dismiss
 * the dialog, and passes the fy_succend frame to loadGGNative.
 */
package app.core.cleaner.feature.ui.dialog.popup

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.lf.clear.hyszqlds.R
import app.core.cleaner.feature.base.BaseDialog
import app.clean.core.common.ext.loadGGNative

class SavedPopupDialog : BaseDialog {
    /**
     * Kept so setupView can finish this host and hand it to loadGGNative, and the Activity-typed
     * constructor means no cast is needed.
     */
    private var activity: Activity
    // layout resource id of this dialog
    private val layoutRes = R.layout.dialog_popup_saved

    constructor(context: Activity) : super(context) {
        this.activity = context
    }

    override fun getLayoutRes(): Int = layoutRes

    override fun getCustomView(): Nothing? = null

    override fun getExtraView(): Nothing? = null

    override fun setupView() {
        // confirming closes both the dialog and its host activity
        findViewById<TextView>(R.id.tv_successfully_saved_sure).setOnClickListener {
            activity.finish()
            dismiss()
        }
        val container = findViewById<FrameLayout>(R.id.fy_succend)
        activity.loadGGNative(container)
    }

    override fun getDimAmount(): Float  = 0.8f
}
