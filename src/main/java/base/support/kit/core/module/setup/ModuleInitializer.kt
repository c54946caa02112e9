package base.support.kit.core.module.setup

/**
 * Holds the app's state provider for the modules; the application hands it over at start.
 */
object ModuleInitializer {

    /**
     * Volatile, so a provider set on one thread is seen on the others. It stays null until
     * initState, and a later call replaces it.
     */
    @Volatile
    var provider: StateProvider? = null
        private set

    @JvmStatic
    fun initState(provider: StateProvider) {
        this.provider = provider
    }
}
