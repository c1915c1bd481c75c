package com.navigation.model

class TabInfo(
    @JvmField val txt: String,
    @JvmField val clzName: String,
    @JvmField val pageKey: String,
    @JvmField val normalImgRes: Int,
    @JvmField val selectImgRes: Int,
    @JvmField val normalColor: Int,
    @JvmField val selectColor: Int
)
