/*
 * Mutable entry pairing a title with an integer count and a selected flag.
 */
package com.selbevel.express

import androidx.annotation.Keep

@Keep
class SelectItem(var title: String, var count: Int, var isSelect: Boolean)
