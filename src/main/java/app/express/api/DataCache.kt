/*
 * Holds province names and ProvinceItem regions in one process-wide instance from getCache. Both
 * start as null until set, nothing is persisted, and the setters keep the caller's list reference.
 */
package app.express.api

import com.selbevel.express.ProvinceItem

class DataCache private constructor() {
    private var provinceNames: List<String>? = null
    private var regions: List<ProvinceItem>? = null

    fun getProvinceNames() = provinceNames
    fun setProvinceNames(list: List<String>) { provinceNames = list }
    fun getRegions() = regions
    fun setRegions(list: List<ProvinceItem>?) { regions = list }

    companion object {
        private val cache = DataCache()
        fun getCache() = cache
    }
}
