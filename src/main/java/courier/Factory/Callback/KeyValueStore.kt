/*
 * Reads and writes the app_config preferences of MainApplication.instance. put stores a Boolean or
 * an Int as that type and any other value as its toString, so a Long or a Double must be read back
 * with getString. A null value goes through putString, which removes the key. Writes use apply, so
 * they reach disk asynchronously.
 */
package courier.Factory.Callback

import android.content.Context
import com.base.app.MainApplication

object KeyValueStore {
    private val sp get() = MainApplication.instance.getSharedPreferences("app_config", Context.MODE_PRIVATE)

    fun getString(key: String, def: String = ""): String = sp.getString(key, def) ?: def

    fun getInt(key: String, def: Int = 0) = sp.getInt(key, def)

    fun getBoolean(key: String, def: Boolean = false) = sp.getBoolean(key, def)

    fun contains(key: String) = sp.contains(key)

    fun putString(key: String, value: String?) = put(key, value)

    fun put(key: String, value: Any?) = sp.edit().apply {
        when (value) {
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            else -> putString(key, value?.toString())
        }
    }.apply()
}
