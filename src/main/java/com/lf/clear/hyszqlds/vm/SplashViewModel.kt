package com.lf.clear.hyszqlds.vm

import android.app.Application
import androidx.lifecycle.ViewModel

/**
 * The splash screen's view model. viewModelsModule builds it without arguments; the Definition
 * in di passes the Application, which it does not need.
 */
class SplashViewModel() : ViewModel() {

    /**
     * Lets the Definition that passes the Application build it; the Application is dropped.
     */
    constructor(app: Application) : this()
}
