/*
 * Mutable app entry holding a label, package name, icon and a selection flag that defaults to
 * true.
 */
package com.lorreno.model

import android.graphics.drawable.Drawable

data class AppItem(
    var label: String? = null,
    var package_name: String? = null,
    var icon: Drawable? = null,
    var isSelect: Boolean = true // 默认选中
)
