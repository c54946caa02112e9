package base.lib.common.core.util

import android.view.View

/** Binds a click action to a view. */
object ClickBinder {

    /**
     * One method, so Java callers can pass a lambda.
     */
    interface OnClickAction {
        fun onClick()
    }

    @JvmStatic
    fun bind(view: View, action: OnClickAction) {
        // Replaces any earlier click listener on the view.
        view.setOnClickListener { action.onClick() }
    }
}
