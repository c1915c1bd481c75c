/*
 * A Region entry with an optional city list, kept from removal or renaming when the build shrinks
 * code.
 */
package com.selbevel.express

import androidx.annotation.Keep

@Keep
class ProvinceItem : Region() {
    /**
     * Elements are AreaItem, not ProvinceItem. This is null when no list is set.
     */
    var cityList: List<AreaItem>? = null
}
