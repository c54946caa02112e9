package base.common.app.core.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.lf.clear.hyszqlds.R

/**
 * Offers a newer version: shows its number and notes; the update button opens the download link.
 * A forced update (mustUpdate) has no close button and cannot be cancelled.
 */
class VersionUpdateDialog(
    val activity: Activity,
    val versionId: String,
    val body: String,
    val url: String,
    val mustUpdate: Boolean
) : Dialog(activity) {
    init {
        setContentView(R.layout.dialog_version_update)
        // The "V" is added here, so versionId should come without one.
        findViewById<TextView>(R.id.tv_update_version).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_update_body).text = body
        findViewById<View>(R.id.tv_update_now).setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            // A forced update stays open after the link is opened, so it is still there when the
            // user comes back.
            if (!mustUpdate) {
                dismiss()
            }
        }
        val close = findViewById<View>(R.id.iv_update_close)
        if (mustUpdate) {
            close.visibility = View.GONE
            // Blocks the back key and outside taps, leaving the update button as the only action.
            setCancelable(false)
        } else {
            // Only the optional dialog can be closed.
            close.setOnClickListener { dismiss() }
        }
    }
}
