/*
 * Builds the one Gson instance used for timer state, with a runtime adapter that tags each
 * TimerState subtype with a type label.
 */
package timerapp.core.timer.timer.data.store.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapterFactory
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory
import timerapp.core.timer.timer.data.store.TimerState

// Polymorphic adapter so every timer state subtype survives a JSON round trip
@JvmField
val timerStates: RuntimeTypeAdapterFactory<TimerState> =
    RuntimeTypeAdapterFactory.of(TimerState::class.java).apply {
        // Any subtype left out here fails when it is serialized or read, so each new TimerState
        // subclass must be registered.
        registerSubtype(TimerState.Idle::class.java)
        registerSubtype(TimerState.Running::class.java)
        registerSubtype(TimerState.Paused::class.java)
        registerSubtype(TimerState.Finished::class.java)
        registerSubtype(TimerState.Stopped::class.java)
        registerSubtype(TimerState.Reset::class.java)
        registerSubtype(TimerState.AdListener::class.java)
    }

/**
 * Adds each factory in argument order and returns the same builder, so calls can be chained.
 */
fun GsonBuilder.registerTypes(vararg types: TypeAdapterFactory): GsonBuilder {
    types.forEach { registerTypeAdapterFactory(it) }
    return this
}

val gson: Gson = GsonBuilder()
    .registerTypes(timerStates)
    .create()
