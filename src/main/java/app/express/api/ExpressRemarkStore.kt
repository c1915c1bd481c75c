/*
 * Keeps order notes as one Gson JSON array under a single KeyValueStore key, loading and rewriting
 * the whole list on every call. New notes go to the front, and lists are split into today and
 * earlier by matching the date prefix of each time string.
 */
package app.express.api

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selbevel.express.OrderInfo
import courier.Factory.Callback.KeyValueStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ExpressRemarkStore {
    private const val KEY = "express_remark"

    fun currentTime(): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date())

    /**
     * The first ten characters of the yyyy-MM-dd HH:mm stamp are the date, so entries stamped by
     * currentTime match by prefix.
     */
    private fun today() = currentTime().substring(0, 10)

    private fun getAll(): MutableList<OrderInfo> {
        val json = KeyValueStore.getString(KEY)
        if (json.isEmpty()) return ArrayList()
        return Gson().fromJson(json, object : TypeToken<ArrayList<OrderInfo>>() {}.type)
    }

    private fun saveAll(list: List<OrderInfo>) = KeyValueStore.putString(KEY, Gson().toJson(list))

    fun getTodayList(): MutableList<OrderInfo> = getAll().filter { it.time.startsWith(today()) }.toMutableList()

    fun getBeforeList(): MutableList<OrderInfo> = getAll().filterNot { it.time.startsWith(today()) }.toMutableList()

    fun add(info: OrderInfo) = saveAll(getAll().apply { add(0, info) })

    /**
     * Drops every stored entry equal on all four fields, so duplicates are removed together.
     */
    fun remove(info: OrderInfo) = saveAll(getAll().filterNot {
        it.name == info.name && it.order == info.order && it.code == info.code && it.time == info.time
    })
}
