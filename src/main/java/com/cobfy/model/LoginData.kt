/*
 * Holds the fields of a login reply, all non-null and empty until set.
 */
package com.cobfy.model

class LoginData {
    var token: String = ""
    var phoneNumber: String = ""
    var nickname: String = ""
    var wxNumber: String = ""
    var headPicture: String = ""
    var jiguangId: String = ""
}
