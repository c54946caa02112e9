package com.app.ActivityNav.ActivityNav.util

import com.lf.clear.hyszqlds.bean.base.ResulthData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SafeApiCall {
    // Runs a request on the IO dispatcher; whatever it throws comes back as ResulthData.Error.
    suspend fun <T> runScope(block: suspend () -> ResulthData<T>): ResulthData<T> {
        // Runs on IO, so callers may start it from the main thread.
        return withContext(Dispatchers.IO) {
            try {
                block()
            } catch (e: Exception) {
                // Only Exception is caught; an Error such as OutOfMemoryError still propagates.
                ResulthData.Error(e)
            }
        }
    }
}
