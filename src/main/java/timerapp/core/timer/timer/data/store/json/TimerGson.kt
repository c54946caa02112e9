package timerapp.core.timer.timer.data.store.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapterFactory
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory
import timerapp.core.timer.timer.data.store.BaseAdManager

// Polymorphic adapter so every timer state subtype survives a JSON round trip
@JvmField
val timerStates: RuntimeTypeAdapterFactory<BaseAdManager> =
    RuntimeTypeAdapterFactory.of(BaseAdManager::class.java).apply {
        registerSubtype(BaseAdManager.Idle::class.java)
        registerSubtype(BaseAdManager.Running::class.java)
        registerSubtype(BaseAdManager.Paused::class.java)
        registerSubtype(BaseAdManager.Finished::class.java)
        registerSubtype(BaseAdManager.Stopped::class.java)
        registerSubtype(BaseAdManager.Reset::class.java)
        registerSubtype(BaseAdManager.AdListener::class.java)
    }

/**
 * Registers each factory in argument order and returns the same builder for chaining.
 */
fun GsonBuilder.registerTypes(vararg types: TypeAdapterFactory): GsonBuilder {
    types.forEach { registerTypeAdapterFactory(it) }
    return this
}

val gson: Gson = GsonBuilder()
    .registerTypes(timerStates)
    .create()
