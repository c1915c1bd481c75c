/*
 * Immutable record of one tracking event: a time string paired with its status text.
 */
package com.selbevel.express

import androidx.annotation.Keep

@Keep
data class ExpressData(
    val time: String,
    val status: String
)
