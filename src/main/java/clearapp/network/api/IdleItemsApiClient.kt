package clearapp.network.api

import android.text.TextUtils

import app.network.api.BaseApiClient
import courier.http.core.RequestInterceptor

import okhttp3.OkHttpClient

class IdleItemsApiClient() : BaseApiClient() {
    var key: String = ""
    var type: Int = 0

    /**
     * Built on first access, so key and type must be set beforehand; later changes are ignored.
     */
    private val lazyApi = lazy {

        // An empty key falls back to lookup by type.
        if (TextUtils.isEmpty(key)) {
            createApi(IdleItemsApi::class.java, type)
        } else {
            createApi(IdleItemsApi::class.java, key)
        }
    }

    /**
     * Sets only type and leaves key empty, so api will use the type overload.
     */
    constructor(type: Int) : this() {
        this.type = type
    }


    /**
     * Adds RequestInterceptor to each OkHttp client this instance builds, after any token header
     * that BaseApiClient added.
     */
    override fun configure(builder: OkHttpClient.Builder) {
        builder
            .addInterceptor(RequestInterceptor.getInstance())
    }

    val api: IdleItemsApi
        get() {
            // The first read builds the service once; lazy's default synchronization makes
            // concurrent first reads share one instance.
            return lazyApi.value
        }
}
