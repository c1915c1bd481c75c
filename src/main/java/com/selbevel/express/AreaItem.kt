/*
 * Place entry that extends Region with an optional list of child AreaItem entries, so areas can
 * nest as a tree.
 */
package com.selbevel.express

import androidx.annotation.Keep

@Keep
class AreaItem : Region() {
    var areaList: List<AreaItem>? = null
}
