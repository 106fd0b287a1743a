/*
 * Sealed outcome of a call: Success wraps an ApiResponse, Failure wraps an Exception.
 */
package com.mellador.cn.common.bean

sealed class ApiResult<out T> {
    data class Success<out T>(val response: ApiResponse<T>) : ApiResult<T>()

    /**
     * Typed as Nothing, so one Failure fits any ApiResult<T> through covariance.
     */
    data class Failure(val exception: Exception) : ApiResult<Nothing>()
}
