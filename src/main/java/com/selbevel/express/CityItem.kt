package com.selbevel.express

import androidx.annotation.Keep

@Keep
class CityItem : Region() {
    /**
     * Elements are AreaItem, not CityItem. This is null when no list is set.
     */
    var cityList: List<AreaItem>? = null
}
