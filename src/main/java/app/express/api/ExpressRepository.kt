/*
 * Supplies the app key for express lookups and a fixed list of carriers, each with a logo URL, a
 * name and a phone number. The key is read from KeyValueStore first. Only when it is absent is it
 * requested through KeyInfro, and a non-empty result is stored so later calls are answered from
 * the store.
 */
package app.express.api

import courier.Factory.Callback.KeyValueStore
import com.selbevel.express.Contact
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro

object ExpressRepository {

    fun fetchAppKey(callback: ((String) -> Unit)?) {
        val appKey = KeyValueStore.getString("appKey")
        if (appKey.isNullOrEmpty()) {
            KeyInfro.getAcccount("APP_ID_PLACEHOLDER", false, callback =
                object : AccountCallBack() {
                    // On error the callback is not invoked, so the caller receives no key.
                    override fun error() {
                        super.error()
                    }

                    override fun jishuInfro(key: String?) {
                        // Null or empty keys are neither cached nor delivered.
                        if (!key.isNullOrEmpty()) {
                            KeyValueStore.putString("appKey", key)
                            callback?.invoke(key)
                        }
                    }
                })
        } else {
            callback?.invoke(KeyValueStore.getString("appKey"))
        }
    }

    /**
     * A new list is built on each call.
     */
    fun getExpressCompanies(): List<Contact> = arrayListOf(
        Contact("https://www.jisuapi.com/express/static/images/logo/80/zto.png", "中通快递", "95311"),
        Contact("https://www.jisuapi.com/express/static/images/logo/80/sfexpress.png", "顺丰速运", "95338"),
        Contact("https://www.jisuapi.com/express/static/images/logo/80/bsky.png", "百世汇通", "400-8856-561"),
        Contact("https://www.jisuapi.com/express/static/images/logo/80/sto.png", "申通快递", "95543"),
        Contact("https://www.jisuapi.com/express/static/images/logo/80/yunda.png", "韵达快递", "95546"),
        Contact("https://www.jisuapi.com/express/static/images/logo/80/ems.png", "中国邮政", "40080-11183")
    )
}
