package com.app.dialog

import app.ui.dialog.RevokePrivacyDialog

class ShowRevokeDialog(private val fragment: SettingFragment) : () -> Unit {
    override fun invoke() {
        // Created once, then reused by later taps.
        if (fragment.userSession == null) {
            fragment.userSession = RevokePrivacyDialog(
                fragment.requireActivity()
            )
        }
        // The listener is reattached on every show.
        fragment.userSession!!.setListener(RevokeAgreementCallback(fragment))
        fragment.userSession!!.show()
    }
}
