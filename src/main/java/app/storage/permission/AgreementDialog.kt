package app.storage.permission

import android.content.res.Resources
import app.common.util.PrefsManager

object AgreementDialog {

    fun isAgreed(): Boolean {
        val sp = PrefsManager.prefs("app_config")
        // Defaults to false, so a fresh install counts as not agreed until setAgreed(true) is
        // stored.
        val delay = sp.getBoolean("agreement_status", false)
        return delay
    }

    var resources: Resources? = null

    fun setAgreed(isAgreed: Boolean) {
        val sp = PrefsManager.prefs("app_config")
        sp.putBoolean("agreement_status", isAgreed)
    }
}
