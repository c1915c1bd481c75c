/*
 * Handles the revoke dialog's confirm action: shows a toast and clears the stored agreement flag.
 */
package com.app.dialog

import android.widget.Toast
import app.storage.permission.AgreementStatus
import app.ui.dialog.RevokePrivacyDialog.OnConfirmListener

class RevokeAgreementCallback(private val fragment: SettingFragment) : OnConfirmListener {
    override fun onConfirm() {
        Toast.makeText(fragment.requireActivity(), "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
        AgreementStatus.setAgreed(false)
        // The fragment's exit task runs on its handler after 3000 ms.
        fragment.handler.postDelayed(fragment.exitAppTask, 3000)
    }

}
