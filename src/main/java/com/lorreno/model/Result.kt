/*
 * Sealed outcome type that is either a success carrying data, or a failure given as an exception
 * or a plain message. The type is covariant and both failures extend Result<Nothing>, so either
 * failure fits any Result<T>.
 */
package com.lorreno.model

/**
 * 结果封装类
 */
sealed class Result<out T> {

    /**
     * 成功
     * @param data 数据
     */
    data class Success<T>(val data: T) : Result<T>()

    /**
     * 失败
     * @param exception 异常
     */
    data class Error(val exception: Exception) : Result<Nothing>()

    /**
     * 错误信息
     */
    data class ErrorMessage(val message: String) : Result<Nothing>()

    override fun toString(): String {
        /**
         * This when needs no else branch because it covers every sealed subclass, and ErrorMessage
         * prints only its bare message.
         */
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is ErrorMessage -> message
        }
    }
}
