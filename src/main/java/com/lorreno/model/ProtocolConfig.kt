/*
 * Mutable holder for a protocol's type, URL, app source and channel, all null by default.
 */
package com.lorreno.model

class ProtocolConfig {
    var protocolType: Int? = null
    var protocolUrl: String? = null //协议地址
    var appSource: String? = null
    var channel: String? = null //渠道
}
