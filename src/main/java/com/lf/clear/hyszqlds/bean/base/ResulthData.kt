package com.lf.clear.hyszqlds.bean.base

/**
 * The outcome of a backend request: the data on success, or the exception that ended it.
 */
sealed class ResulthData<out T> {
    data class Success<out T>(val data: T) : ResulthData<T>()
    /**
     * Typed as ResulthData<Nothing>, so one Error fits a result of any T.
     */
    data class Error(val exception: Exception) : ResulthData<Nothing>()
}
