/*
 * Open base for place entries with five string fields, all starting empty, that serves as an
 * ItemSource through its two overrides.
 */
package com.selbevel.express

import androidx.annotation.Keep
import com.torrelor.model.ItemSource

@Keep
open class Region : ItemSource {
    var pinyin = ""
    var code = ""
    var name = ""
    var nickname = ""
    var provinceName = ""

    /**
     * The index key is the pinyin field, which stays empty until set.
     */
    override fun getItemForIndex(): String? {
        return pinyin
    }

    /**
     * The display text is the name field.
     */
    override fun getDisplayInfo(): String? {
        return name
    }
}
