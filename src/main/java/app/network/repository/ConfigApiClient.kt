/*
 * Creates ConfigApi services on the base URL; the configure hook adds
 * RequestInterceptor.getInstance() to each new OkHttp client.
 */
package app.network.repository

import app.api.view.ConfigApi
import app.network.api.BaseApiClient
import courier.http.core.RequestInterceptor
import okhttp3.OkHttpClient

class ConfigApiClient(private val type: Int) : BaseApiClient() {
    fun createConfigApi(): ConfigApi = createApi(ConfigApi::class.java, type)

    override fun configure(builder: OkHttpClient.Builder) {
        builder.addInterceptor(RequestInterceptor.getInstance())
    }
}
