package app.network.repository

import app.api.view.Handler2
import app.network.api.BaseApiClient
import courier.http.core.RequestInterceptor
import okhttp3.OkHttpClient

class HandlerProvider(private val type: Int) : BaseApiClient() {
    fun createHandler(): Handler2 = createApi(Handler2::class.java, type)

    override fun configure(builder: OkHttpClient.Builder) {
        builder.addInterceptor(RequestInterceptor.getInstance())
    }
}
