package base.app.common.feature.provider.impl

import base.support.kit.core.module.setup.StateProvider

/**
 * The app's state provider, handed to ModuleInitializer at start.
 */
class AppStateProvider : StateProvider
