/*
 * Serializable order record of four mutable strings, each starting empty rather than null.
 */
package com.selbevel.express

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class OrderInfo : Serializable {
    var code = ""
    var name = ""
    var order = ""
    var time = ""
}
