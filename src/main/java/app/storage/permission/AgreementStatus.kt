package app.storage.permission

import android.content.res.Resources
import courier.Factory.Callback.KeyValueStore

object AgreementStatus {

    fun isAgreed(): Boolean {
        val sp = KeyValueStore
        // Defaults to false, so a fresh install counts as not agreed until setAgreed(true) is
        // stored.
        val delay = sp.getBoolean("agreement_status", false)
        return delay
    }

    var resources: Resources? = null

    fun setAgreed(isAgreed: Boolean) {
        val sp = KeyValueStore
        sp.put("agreement_status", isAgreed)
    }
}
