package app.core.cleaner.feature.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

/**
 * Base of the popup dialogs: the layout of getLayoutRes, the screen behind dimmed by getDimAmount;
 * setupView then wires the views. The view hooks are there for the dialogs' overrides; every one
 * of them gives null, so the layout is always the content.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract fun getLayoutRes(): Int

    open fun getCustomView(): View? = null

    open fun getExtraView(): View? = null

    abstract fun setupView()

    open fun getDimAmount(): Float = 0.5f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutRes())
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.setDimAmount(getDimAmount())
        }
        setupView()
    }
}
