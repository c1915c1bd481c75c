/*
 * Holds a tab's title, page, key, two icons and two colours. @JvmField exposes them to Java as
 * plain fields.
 */
package com.navigation.model

class TabInfo(
    @JvmField val title: String,
    @JvmField val pageName: String,
    @JvmField val pageKey: String,
    @JvmField val normalImgRes: Int,
    @JvmField val selectImgRes: Int,
    @JvmField val normalColor: Int,
    @JvmField val selectColor: Int
)
