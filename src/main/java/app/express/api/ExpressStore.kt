/*
 * Persists query results as a Gson JSON list under one KeyValueStore key, newest first, with at
 * most one entry per number. Every call reloads and rewrites the whole list.
 */
package app.express.api

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selbevel.express.ExpressResult
import courier.Factory.Callback.KeyValueStore

object ExpressStore {
    private const val KEY = "express_history"

    fun getAll(): MutableList<ExpressResult> {
        val json = KeyValueStore.getString(KEY)
        if (json.isEmpty()) return ArrayList()
        return Gson().fromJson(json, object : TypeToken<ArrayList<ExpressResult>>() {}.type)
    }

    fun findByNumber(number: String): ExpressResult? = getAll().firstOrNull { it.number == number }

    fun save(result: ExpressResult) {
        val list = getAll()
        // Removing the old entry before inserting at index 0 moves a re-saved number to the top
        // instead of duplicating it.
        list.removeAll { it.number == result.number }
        list.add(0, result)
        KeyValueStore.putString(KEY, Gson().toJson(list))
    }

    fun remove(result: ExpressResult) {
        val list = getAll()
        list.removeAll { it.number == result.number }
        KeyValueStore.putString(KEY, Gson().toJson(list))
    }
}
