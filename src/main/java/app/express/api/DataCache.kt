package app.express.api

import com.selbevel.express.CityItem

class DataCache private constructor() {
    private var names: List<String>? = null
    private var regions: List<CityItem>? = null

    fun getProvinceNames() = names
    fun setProvinceNames(list: List<String>) { names = list }
    fun getRegions() = regions
    fun setRegions(list: List<CityItem>?) { regions = list }

    companion object {
        private val cache = DataCache()
        fun getCache() = cache
    }
}
