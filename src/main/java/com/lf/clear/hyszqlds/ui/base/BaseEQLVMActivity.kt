package com.lf.clear.hyszqlds.ui.base

import androidx.lifecycle.ViewModel

/**
 * A screen with one view model. The view model is made and observed inside onCreate, once the
 * saved state is restored (Koin's factory needs it) and before the layout and initView.
 */
abstract class BaseEQLVMActivity<VM : ViewModel> : BaseEQLActivity() {
    private lateinit var viewModel: VM

    init {
        // Runs within onCreate before setContentView, so observeViewModel must not touch views
        // directly.
        addOnContextAvailableListener {
            viewModel = createViewModel()
            observeViewModel()
        }
    }

    abstract fun createViewModel(): VM

    abstract fun observeViewModel()

    fun getViewModel(): VM {
        // Valid only after the context listener ran; earlier, lateinit throws.
        return viewModel
    }
}
