/*
 * Serializable listing record; defaults are id -1, empty strings, an empty picture list and price
 * 0.0.
 */
package com.torrelor.model

import java.io.Serializable
import java.util.ArrayList

data class Listing(
    var id: Int = -1,
    var belongPlace: String = "",
    var describe: String = "",
    var nickname: String = "",
    var pictureList: ArrayList<String> = arrayListOf(),
    var price: Double = 0.0,
    var wechatNumber: String = ""
) : Serializable
