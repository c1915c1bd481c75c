/*
 * Shows a two-button confirmation dialog for deleting an express remark. The submit button reports
 * onSubmit and the cancel button reports onClose, and each then dismisses the dialog.
 */
package app.ui.dialog2

import android.animation.AnimatorSet
import android.app.Activity

import com.hbzs.samecity.tcxzsc.express.R
import kotlinx.android.synthetic.main.dialog_express_remark_del.*

import app.storage.permission.setClickListener
import app.login.ui.dialog.AnimatedDialog

/**
 * 删除快递备注对话框
 */
class ExpressRemarkDeleteDialog(val activity: Activity) : AnimatedDialog(activity) {
    interface Callback { fun onSubmit(); fun onClose() }
    /**
     * Stays null until setOnClickListen is called; the buttons still dismiss the dialog without
     * it.
     */
    var callback: Callback? = null
        private set
    fun setOnClickListen(listener: Callback) { callback = listener }
    override fun getLayoutResId() = R.layout.dialog_express_remark_del
    override fun getWidthRatio() = 0.8f
    override fun createEnterAnimator(): AnimatorSet? = null
    override fun createExitAnimator(): AnimatorSet? = null
    override fun initView() {
        express_tv_submit.setClickListener {
            callback?.onSubmit()
            this.dismiss()
        }
        express_tv_cancel.setClickListener {
            callback?.onClose()
            this.dismiss()
        }
    }
}
