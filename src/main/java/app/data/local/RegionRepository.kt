/*
 * Supplies province, city and area name lists for cascading selection, all taken from one province
 * tree that is parsed from a JSON asset. getProvinces is the single source: it returns the tree
 * from RegionCache or, when that is null or empty, reads the asset through readAssetFile, parses
 * it with Gson and stores it back. The name methods walk that tree by index, so each position
 * argument must come from the list returned one level up.
 */
package app.data.local

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.base.app.MainApplication
import com.torrelor.model.Province
import java.io.BufferedReader
import java.io.InputStreamReader

object RegionRepository {

    /**
     * 获取省级列表
     */
    fun getProvinceNames(): List<String> {
        // Province names have their own cache entry; only when it is null or empty are they
        // rebuilt from the full tree and saved, and nothing is saved when the tree is null.
        var names: MutableList<String> = RegionCache.getInstance().getProvinceNames()
        if (names == null || names.size == 0) {
            names = ArrayList()
            val list = getProvinces()
            if (list != null) {
                for (province in list) {
                    names.add(province.name)
                }
                RegionCache.getInstance().saveProvinceNames(names)
            }
        }
        return names
    }

    /**
     * 获取城市级列表
     */
    fun getCityNames(provincePosition: Int): List<String> {
        val names: MutableList<String> = ArrayList()
        val list = getProvinces()
        if (list != null) {
            // provincePosition must be a valid index into getProvinces(); an out-of-range value
            // throws IndexOutOfBoundsException rather than giving an empty list, while a province
            // with no cityList gives an empty list.
            val province = list[provincePosition]
            if (province.cityList != null) {
                for (city in province.cityList!!) {
                    names.add(city.name)
                }
            }
        }
        return names
    }

    /**
     * 获取区级列表
     */
    fun getAreaNames(provincePosition: Int, cityPosition: Int): List<String> {
        val names: MutableList<String> = ArrayList()
        val list = getProvinces()
        if (list != null) {
            val province = list[provincePosition]
            if (province.cityList != null) {
                // cityPosition indexes the chosen province's cityList and must be in range; a
                // missing cityList or areaList yields an empty list.
                val city = province.cityList!![cityPosition]
                if (city.areaList != null) {
                    for (area in city.areaList!!) {
                        names.add(area.name)
                    }
                }
            }
        }
        return names
    }

    /**
     * 获取省市区数据，缓存为空时从 assets 读取
     */
    fun getProvinces(): List<Province>? {
        var provinces: MutableList<Province>? = RegionCache.getInstance().getProvinces()
        if (provinces == null || provinces.size == 0) {
            // Reset to null so that a failed read or parse returns null, which the name methods
            // treat as no data.
            provinces = null
            try {
                val json = readAssetFile("pca_" + "202008" + "_ft_v1.json")
                provinces = Gson().fromJson(json, object : TypeToken<List<Province>>() {}.type)
                RegionCache.getInstance().saveProvinces(provinces)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return provinces
    }

    fun readAssetFile(name: String?): String {
        val stringBuilder = StringBuilder()
        try {
            val assetManager = MainApplication.instance.assets
            // A null name throws inside the try, so, like any open or read failure, it is only
            // logged and an empty or partial string is returned.
            BufferedReader(InputStreamReader(assetManager.open(name!!))).use { bf ->
                var line: String?
                while ((bf.readLine().also { line = it }) != null) {
                    // readLine strips line terminators, so lines are joined with no separator;
                    // this suits JSON, where newlines between tokens are only whitespace.
                    stringBuilder.append(line)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }
}
