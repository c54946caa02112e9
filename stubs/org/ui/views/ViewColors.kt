// Stand-in for Anko's textColor setter, under the name the app calls it by (Anko is not served by
// any registry).
package org.ui.views

import android.widget.TextView

object ViewColors {
    @JvmStatic
    fun setTextColor(view: TextView, color: Int) = view.setTextColor(color)
}
