/*
 * Builds Retrofit services with Gson conversion against one base URL, each on a fresh
 * OkHttpClient. Subclasses add interceptors through configure, which runs after the optional token
 * header is attached.
 */
package app.network.api

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class BaseApiClient {
    open fun configure(builder: OkHttpClient.Builder) {}

    fun <T> createService(service: Class<T>, url: String, token: String = ""): T {
        val builder = OkHttpClient.Builder()
        // The token header is added only for a non-empty token, and this interceptor sits before
        // any that configure adds.
        if (token.isNotEmpty()) builder.addInterceptor { it.proceed(it.request().newBuilder().header("token", token).build()) }
        configure(builder)
        return Retrofit.Builder().baseUrl(url).client(builder.build())
            .addConverterFactory(GsonConverterFactory.create()).build().create(service)
    }

    fun <T> createApi(service: Class<T>, type: Int): T = createService(service, BASE_URL)

    fun <T> createApi(service: Class<T>, token: String): T = createService(service, BASE_URL, token)

    companion object {
        const val BASE_URL = "https://app.tcxzsc.example/"
    }
}
