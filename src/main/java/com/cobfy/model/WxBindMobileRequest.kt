/*
 * Carries a mobile number, a verify code and a uuid, each empty until set.
 */
package com.cobfy.model

class WxBindMobileRequest {
    var mobile: String = ""
    var verifyCode: String = ""
    var uuid: String = ""
}
