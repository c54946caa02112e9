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
 * Base of the popup dialogs: the content is getCustomView when given, else the layout of
 * getLayoutRes; getExtraView, when given, is laid over it. The screen behind is dimmed by
 * getDimAmount, and setupView then wires the views.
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
        val customView = getCustomView()
        if (customView != null) {
            setContentView(customView)
        } else {
            setContentView(getLayoutRes())
        }
        getExtraView()?.let {
            addContentView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.setDimAmount(getDimAmount())
        }
        setupView()
    }
}
