package base.app.common.feature.di

import app.core.cleaner.feature.ui.login.ZYLoginRepository
import app.di.viewmodel.viewModelsModule
import com.app.ActivityNav.ActivityNav.repository.AdRequest.LoginRemoteDataSource
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The app's Koin modules: the view models and the repositories they get.
 */
val appModule: List<Module> = listOf(
    viewModelsModule,
    module {
        // Remote requests: login, SMS code and feedback
        single { LoginRemoteDataSource() }
        // get() resolves to the LoginRemoteDataSource single above, so the repository and any
        // other user share one data source.
        single { ZYLoginRepository(get()) }
    }
)
