package com.network.api

/**
 * 接口业务异常
 * @param code 标识码;
 * @param message 消息;
 */
class ApiException(
    var code: Int,
    override var message: String
) : RuntimeException()
