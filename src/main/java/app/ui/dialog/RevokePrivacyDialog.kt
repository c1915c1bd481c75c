package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import app.login.ui.dialog.AnimatedDialog
import app.storage.permission.setClickListener
import com.hbzs.samecity.tcxzsc.base.R
import kotlinx.android.synthetic.main.dialog_revoke_privacy.*

class RevokePrivacyDialog(activity: Activity) : AnimatedDialog(activity) {
    fun interface OnConfirmListener { fun onConfirm() }

    // Optional; with no listener set, confirm only closes the dialog.
    private var listener: OnConfirmListener? = null
    fun setListener(listener: OnConfirmListener) { this.listener = listener }
    override fun getLayoutResId() = R.layout.dialog_revoke_privacy
    override fun getWidthRatio() = 0.8f
    override fun createEnterAnimator(): AnimatorSet? = null
    override fun createExitAnimator(): AnimatorSet? = null
    override fun initView() {
        // The dialog is dismissed before onConfirm runs, so the listener always sees it closing.
        revoke_tv_confirm.setClickListener {
            dismiss()
            listener?.onConfirm()
        }
        // Cancel never reaches the listener; only the confirm control notifies it.
        revoke_tv_cancel.setClickListener { dismiss() }
    }
}
