/*
 * Response wrapper with message and integer status; result is nullable, so callers must handle its
 * absence.
 */
package com.selbevel.express

import androidx.annotation.Keep

@Keep
data class ExpressResponse(
    val msg: String,
    val result: ExpressResult?,
    val status: Int
)
