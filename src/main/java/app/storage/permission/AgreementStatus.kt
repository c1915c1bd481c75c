/*
 * Stores whether the user accepted the agreement as a single KeyValueStore boolean; setAgreed
 * writes the same key that isAgreed reads.
 */
package app.storage.permission

import android.content.res.Resources
import courier.Factory.Callback.KeyValueStore

object AgreementStatus {

    fun isAgreed(): Boolean {
        // Defaults to false, so a fresh install counts as not agreed until setAgreed(true) is
        // stored.
        return KeyValueStore.getBoolean("agreement_status", false)
    }

    var resources: Resources? = null

    fun setAgreed(isAgreed: Boolean) {
        KeyValueStore.put("agreement_status", isAgreed)
    }
}
