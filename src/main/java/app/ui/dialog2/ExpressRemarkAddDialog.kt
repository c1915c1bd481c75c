/*
 * Shows a form dialog where the user enters an express name, a tracking number and a pickup code,
 * with the time field prefilled from ExpressRemarkStore.currentTime(). The confirm button checks
 * the three inputs and passes trimmed values to the registered Callback before closing. The close
 * icon reports onClose and closes. A listener set through setOnClickListen before either button is
 * tapped is what receives the results; with none set, both buttons only dismiss.
 */
package app.ui.dialog2

import android.animation.AnimatorSet
import android.app.Activity

import com.hbzs.samecity.tcxzsc.express.R
import kotlinx.android.synthetic.main.dialog_express_remark_add.*

import app.express.api.ExpressRemarkStore
import app.storage.permission.setClickListener
import app.login.ui.dialog.AnimatedDialog
import app.Factory.Callback.ToastUtil

/**
 * 添加快递备注对话框
 */
class ExpressRemarkAddDialog(val activity: Activity) : AnimatedDialog(activity) {
    interface Callback { fun onSubmit(expressName: String, expressNumber: String, expressPickCode: String, expressTime: String); fun onClose() }
    var callback: Callback? = null
        private set
    fun setOnClickListen(listener: Callback) { callback = listener }
    override fun getLayoutResId() = R.layout.dialog_express_remark_add
    override fun getWidthRatio() = 0.8f
    override fun createEnterAnimator(): AnimatorSet? = null
    override fun createExitAnimator(): AnimatorSet? = null
    override fun initView() {
        express_tv_time.text = ExpressRemarkStore.currentTime()
        express_tv_sure.setClickListener {
            // Checks stop at the first empty field, so only one toast appears per tap; input of
            // only spaces counts as empty because it is trimmed first.
            if (express_tv_name.text.toString().trim().isEmpty()) { ToastUtil.showToast("请输入快递名称"); return@setClickListener }
            if (express_tv_order.text.toString().trim().isEmpty()) { ToastUtil.showToast("请输入物流单号"); return@setClickListener }
            if (express_tv_code.text.toString().trim().isEmpty()) { ToastUtil.showToast("请输入取件号"); return@setClickListener }
            callback?.onSubmit(express_tv_name.text.toString().trim(), express_tv_order.text.toString().trim(), express_tv_code.text.toString().trim(), express_tv_time.text.toString().trim())
            // Dismissal follows the callback, so the listener receives the values while the dialog
            // is still showing.
            dismiss()
        }
        express_iv_close.setClickListener {
            callback?.onClose()
            this.dismiss()
        }
    }
}
