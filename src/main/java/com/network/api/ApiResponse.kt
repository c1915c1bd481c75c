package com.network.api

/**
 * 接口返回实体
 * @property code 标识码;
 * @property message 消息;
 * @property data 数据
 */
data class ApiResponse<T>(val code: Int, val message: String, var data: T) {
    /**
     * Code 200 returns data, possibly null; any other code throws ApiException.
     */
    fun apiData(): T? {
        return if (code == 200) data
        else throw ApiException(code, message)
    }
}
