/*
 * Declares a Koin module that tells Koin how to build four view models; those taking the
 * Application need Koin started with an Android context, or androidApplication() fails when they
 * are created.
 */
package app.di.viewmodel

import com.lf.clear.hyszqlds.ui.login.LoginViewModel
import com.lf.clear.hyszqlds.vm.FeedbackViewModel
import com.lf.clear.hyszqlds.vm.MainViewModel
import com.lf.clear.hyszqlds.vm.SplashViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelsModule = module {
    viewModel<FeedbackViewModel> {
        FeedbackViewModel(androidApplication()) // Application comes from androidApplication()
    }
    // Needs no dependencies, so nothing is resolved from Koin here.
    viewModel { SplashViewModel() }
    viewModel<MainViewModel> {
        MainViewModel(androidApplication()) // Application comes from androidApplication()
    }
    viewModel { LoginViewModel(androidApplication()) } }
