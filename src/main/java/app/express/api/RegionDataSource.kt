/*
 * Provides province, city and area name lists from a region JSON asset parsed with Gson.
 * getProvinces is the shared source: it returns the list cached in DataCache, or reads the asset,
 * parses it and caches the result. The name methods walk that list by index, so city and area
 * indices must match positions in the province list.
 */
package app.express.api

import com.base.app.MainApplication
import com.selbevel.express.ProvinceItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.InputStreamReader

object RegionDataSource {

    fun getProvinceNames(): List<String> {
        val cached = DataCache.getCache().getProvinceNames()
        // Province names use their own cache entry, separate from the regions cache.
        if (!cached.isNullOrEmpty()) return cached
        val result = ArrayList<String>()
        val provinces = getProvinces()
        if (provinces != null) {
            for (i in provinces.indices) {
                result.add(provinces[i].name)
            }
            // Names are cached only when parsing produced a list; a failed load returns an empty
            // list and is retried on the next call.
            DataCache.getCache().setProvinceNames(result)
        }
        return result
    }

    fun getCityNames(provinceIndex: Int): List<String> {
        val result = ArrayList<String>()
        val provinces = getProvinces()
        // An index outside the province list throws; only a null list or a null cityList yields an
        // empty result.
        if (provinces != null && provinces[provinceIndex].cityList != null) {
            val cityList = provinces[provinceIndex].cityList!!
            for (j in cityList.indices) {
                result.add(cityList[j].name)
            }
        }
        return result
    }

    fun getAreaNames(provinceIndex: Int, cityIndex: Int): List<String> {
        val result = ArrayList<String>()
        val provinces = getProvinces()
        if (provinces != null && provinces[provinceIndex].cityList != null) {
            val cityList = provinces[provinceIndex].cityList!!
            val city = cityList[cityIndex]
            if (city.areaList != null) {
                val areaList = city.areaList!!
                for (k in areaList.indices) {
                    result.add(areaList[k].name)
                }
            }
        }
        return result
    }

    fun getProvinces(): List<ProvinceItem>? {
        // Проверяем кэш
        val cached = DataCache.getCache().getRegions()
        if (!cached.isNullOrEmpty()) return cached
        // Иначе — читаем из assets
        var regions: List<ProvinceItem>? = null
        try {
            val type = object : TypeToken<List<ProvinceItem>>() {}.type
            val json = readAssetText("pca_202008_ft_v1.json")
            // Malformed JSON makes Gson throw and leaves regions null; an empty string makes
            // fromJson return null.
            regions = Gson().fromJson(json, type)
            DataCache.getCache().setRegions(regions)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return regions
    }

    fun readAssetText(fileName: String): String {
        val sb = StringBuilder()
        try {
            BufferedReader(
                InputStreamReader(MainApplication.instance.assets.open(fileName))
            ).use { reader ->
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    sb.append(line)
                }
            }
        } catch (e: Exception) {
            // If opening or reading fails, whatever was read so far is returned, possibly an empty
            // string.
            e.printStackTrace()
        }
        return sb.toString()
    }
}
