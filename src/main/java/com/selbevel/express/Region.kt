package com.selbevel.express

import androidx.annotation.Keep

@Keep
open class Region : PickerItem {
    var pinyin = ""
    var code = ""
    var name = ""
    var nickname = ""
    var provinceName = ""

    /**
     * Never null, because pinyin defaults to an empty string when it is unset.
     */
    override fun getItemForIndex(): String? {
        return pinyin
    }

    override fun getDisplayInfo(): String? {
        return name
    }
}
