package base.lib.common.core.util

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Status-bar helpers: the screen draws under a transparent status bar, its top bar padded down. */
object StatusBarUtils {

    /** Sets the view's top padding to the status bar's height. */
    @JvmStatic
    fun bind(activity: Activity, view: View) {
        // Only the top padding changes, and it is set rather than added, so binding twice does not
        // double it.
        view.setPadding(view.paddingLeft, statusBarHeight(activity), view.paddingRight, view.paddingBottom)
    }

    /** Lays the screen out under a transparent status bar, with dark or light status-bar icons. */
    @JvmStatic
    fun setup(activity: Activity, darkText: Boolean) {
        val window = activity.window
        // The content must be laid out under the status bar, or the transparent colour shows only
        // the window background.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        // True gives dark icons, meant for a light background.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = darkText
    }

    private fun statusBarHeight(activity: Activity): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the resource is absent, so the padding falls back to 0.
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}
