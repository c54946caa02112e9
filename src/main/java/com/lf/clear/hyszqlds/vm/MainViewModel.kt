package com.lf.clear.hyszqlds.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * The main screen's view model; Koin builds it with the Application.
 */
class MainViewModel(app: Application) : AndroidViewModel(app)
