/*
 * Tracking result holding the list of ExpressData events alongside number, type, typename, logo
 * and two integer status fields.
 */
package com.selbevel.express

import androidx.annotation.Keep

@Keep
data class ExpressResult(
    var list: List<ExpressData>,
    var number: String,
    var type: String,
    var typename: String,
    var logo: String,
    var deliverystatus: Int,
    var issign: Int
)
