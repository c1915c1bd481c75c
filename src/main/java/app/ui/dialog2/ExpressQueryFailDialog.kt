package app.ui.dialog2

import android.animation.AnimatorSet
import android.app.Activity

import com.hbzs.samecity.tcxzsc.express.R
import kotlinx.android.synthetic.main.dialog_express_query_fail.*

import app.storage.permission.setClickListener
import app.login.ui.dialog.AnimatedDialog

/**
 * 快递查询失败对话框
 */
class ExpressQueryFailDialog(val activity: Activity) : AnimatedDialog(activity) {
    /**
     * The layout comes from the express module's R, so express_iv_close and express_tv_cancel must
     * exist in that layout.
     */
    override fun getLayoutResId() = R.layout.dialog_express_query_fail
    /**
     * Returns the same width ratio as RevokePrivacyDialog, and null for both animators.
     */
    override fun getWidthRatio() = 0.8f
    override fun createEnterAnimator(): AnimatorSet? = null
    override fun createExitAnimator(): AnimatorSet? = null
    /**
     * Both controls only close the dialog; it has no callback, so callers cannot tell which was
     * used.
     */
    override fun initView() {
        express_iv_close.setClickListener {
            // this is the dialog, not its activity property.
            this.dismiss()
        }
        express_tv_cancel.setClickListener {
            this.dismiss()
        }
    }
}
