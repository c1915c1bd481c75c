/*
 * Adds the reqAppSource header to every OkHttp request through one shared instance. It replaces
 * any value already set under that name.
 */
package courier.http.core

import okhttp3.Interceptor
import okhttp3.Response

class RequestInterceptor private constructor() : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("reqAppSource", "tcxzsc").build())

    companion object {
        private val instance = RequestInterceptor()
        fun getInstance() = instance
    }
}
