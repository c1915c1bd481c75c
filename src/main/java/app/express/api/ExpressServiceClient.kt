/*
 * Builds the ExpressApi Retrofit service for the given base URL, creating it lazily on first
 * access and adding the RequestInterceptor instance through the configure hook of BaseApiClient.
 */
package app.express.api

import app.network.api.BaseApiClient
import courier.http.core.RequestInterceptor
import okhttp3.OkHttpClient

class ExpressServiceClient(url:String):BaseApiClient(){
    val api: ExpressApi by lazy {
        createService(ExpressApi::class.java,url)
    }

    override fun configure(builder: OkHttpClient.Builder) {
        builder.addInterceptor(RequestInterceptor.getInstance())
    }
}
