/*
 * Checks that the Koin graph started by the app resolves four view models, that the
 * AndroidViewModel ones hold the running application, and that calling each exported definition on
 * the root scope builds the same class as the resolved instance.
 */
package app.di.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.lf.clear.hyszqlds.AppTestBase
import com.lf.clear.hyszqlds.di.*
import com.lf.clear.hyszqlds.ui.login.LoginViewModel
import com.lf.clear.hyszqlds.vm.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.emptyParametersHolder

class ViewModelsModuleTest : AppTestBase() {
    @OptIn(org.koin.core.annotation.KoinInternalApi::class) @Test
    fun everyViewModelResolvesAndDefinitionsBuildTheSameClasses() {
        val koin = GlobalContext.get()
        val vms = listOf(koin.get<FeedbackViewModel>(), koin.get<SplashViewModel>(), koin.get<MainViewModel>(), koin.get<LoginViewModel>())
        // Three entries of app: exactly three of the four resolved view models must be
        // AndroidViewModel subclasses bound to this application.
        assertEquals(listOf(app, app, app), vms.filterIsInstance<AndroidViewModel>().map { it.getApplication<Application>() })
        // scopeRegistry is Koin internal API, which is why the test opts in to KoinInternalApi.
        val scope = koin.scopeRegistry.rootScope
        val defs = listOf(FeedbackViewModelDefinition, SplashViewModelDefinition, MainViewModelDefinition, LoginViewModelDefinition)
        assertEquals(vms.map { it.javaClass }, defs.map { it(scope, emptyParametersHolder()).javaClass })
    }
}
