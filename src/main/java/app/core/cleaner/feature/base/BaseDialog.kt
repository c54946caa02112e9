package app.core.cleaner.feature.base

import android.content.Context
import android.view.View
import app.account.main.ui.cancel.BaseConfirmDialog

/**
 * Base of the popup dialogs: the confirm dialogs' base (BaseConfirmDialog) under the names the popup
 * dialogs use, getLayoutRes for the layout and setupView to wire the views. The view hooks are
 * there for the dialogs' overrides; every one of them gives null, so the layout is always the
 * content.
 */
abstract class BaseDialog(context: Context) : BaseConfirmDialog(context) {

    abstract fun getLayoutRes(): Int

    open fun getCustomView(): View? = null

    open fun getExtraView(): View? = null

    abstract fun setupView()

    /**
     * Both overrides are final, so subclasses give their layout only through getLayoutRes and wire
     * their views only through setupView.
     */
    final override fun getLayoutId() = getLayoutRes()

    final override fun initViews() = setupView()
}
