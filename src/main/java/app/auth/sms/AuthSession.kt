/*
 * Supplies AuthApi through a BaseApiClient. The first getApi call builds the interface with
 * createApi, keyed by type when getToken is empty and by the token otherwise. Later calls reuse
 * that instance.
 */
package app.auth.sms

import android.text.TextUtils
import app.network.api.BaseApiClient
import courier.http.core.RequestInterceptor
import okhttp3.OkHttpClient

class AuthSession(val type: Int = 0) : BaseApiClient() {

    private var token: String = ""

    // 无 token 时按类型创建接口，否则按 token 创建
    private val apiHolder = lazy {
        if (TextUtils.isEmpty(getToken())) {
            createApi(AuthApi::class.java, type)
        } else {
            createApi(AuthApi::class.java, getToken())
        }
    }

    override fun configure(builder: OkHttpClient.Builder) {
        // Adds the shared RequestInterceptor instance to the OkHttp builder this client
        // configures.
        builder.addInterceptor(RequestInterceptor.getInstance())
    }

    fun getToken(): String {
        return token
    }

    fun getApi(): AuthApi {
        // Kotlin's default lazy is synchronized, so concurrent first calls still create a single
        // AuthApi.
        return apiHolder.value
    }
}
