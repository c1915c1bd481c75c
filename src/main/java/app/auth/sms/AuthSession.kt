package app.auth.sms

import android.text.TextUtils
import express.api.view.BaseRequest
import app.api.view.RequestConfig
import network.Callback

class AuthSession(val type: Int = 0) : BaseRequest() {

    private var token: String = ""

    // 无 token 时按类型创建接口，否则按 token 创建
    private val apiHolder = lazy {
        if (TextUtils.isEmpty(getToken())) {
            createApi(AuthApi::class.java, type)
        } else {
            createApi(AuthApi::class.java, getToken())
        }
    }

    override fun configure(builder: Callback.Builder) {
        builder.configure(RequestConfig.create())
    }

    fun getToken(): String {
        return token
    }

    fun getApi(): AuthApi {
        return apiHolder.value
    }
}
