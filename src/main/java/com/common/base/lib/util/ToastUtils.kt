/*
 * Shows a short toast on the application context, so it needs no activity.
 */
package com.common.base.lib.util

import android.widget.Toast
import com.lf.clear.hyszqlds.app.MyEQLApplication

// The app's one toast helper.
object ToastUtils {
    @JvmStatic
    fun showToast(msg: String) {
        Toast.makeText(MyEQLApplication.CONTEXT, msg, Toast.LENGTH_SHORT).show()
    }
}
