/*
 * Creates the fragment's revoke dialog on first use, reuses it on later calls, and shows it.
 */
package com.app.dialog

import app.ui.dialog.RevokePrivacyDialog

class ShowRevokeDialog(private val fragment: SettingFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.revokeDialog == null) {
            fragment.revokeDialog = RevokePrivacyDialog(
                fragment.requireActivity()
            )
        }
        // The listener is replaced on every call, including when the dialog is reused.
        fragment.revokeDialog!!.setListener(RevokeAgreementCallback(fragment))
        fragment.revokeDialog!!.show()
    }
}
