/*
 * Holds province names and Province objects in one process-wide instance from getInstance. Names
 * start as an empty list but provinces start as null, and saved lists are kept by reference, not
 * copied.
 */
package app.data.local

import com.torrelor.model.Province

class RegionCache private constructor() {
    private var names: MutableList<String> = ArrayList()
    private var provinces: MutableList<Province>? = null

    fun getProvinceNames() = names
    fun saveProvinceNames(list: MutableList<String>) { names = list }
    fun getProvinces() = provinces
    fun saveProvinces(list: MutableList<Province>?) { provinces = list }

    companion object {
        private val instance = RegionCache()
        fun getInstance() = instance
    }
}
