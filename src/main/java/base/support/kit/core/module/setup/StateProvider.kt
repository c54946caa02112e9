package base.support.kit.core.module.setup

/**
 * The app's state as handed to the modules at start; no module asks it anything yet.
 */
interface StateProvider
