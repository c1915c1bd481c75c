package clearapp.network.api

import android.text.TextUtils

import courier.http.core.ConfigBase
import courier.http.core.RequestInterceptor

import ゥらゥゥブんびサらサ.ブぃほび

class LazyWidgetConfig  :ConfigBase() {
    var key: String = ""
    var type: Int = 0

    /**
     * Built on first access, so key and type must be set beforehand; later changes are ignored.
     */
    private val lazyHelper = lazy {

        // An empty key falls back to lookup by type.
        if (TextUtils.isEmpty(key)) {
            createByType(IdleItemsApi::class.java, type)
        } else {
            createByKey(IdleItemsApi::class.java, key)
        }
    }

    constructor(type: Int) : this() {
        this.type = type
    }


    override fun configure(builder: ブぃほび.ブブゥらぃ) {
        builder
            .んぃららぃ(RequestInterceptor.getInstance())
    }

    val helper: IdleItemsApi
        get() {
            return lazyHelper.value
        }
}
