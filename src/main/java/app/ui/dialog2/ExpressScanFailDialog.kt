/*
 * Shows a scan-failure notice in a dialog with a width ratio of 0.8 and no enter or exit
 * animation. The close icon and the cancel button both just dismiss it, and nothing is reported
 * back to the caller.
 */
package app.ui.dialog2

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.ImageView
import app.login.ui.dialog.AnimatedDialog
import app.storage.permission.setClickListener
import com.hbzs.samecity.tcxzsc.express.R
import com.widget.button.SubmitButton

class ExpressScanFailDialog(
    val activity: Activity
) : AnimatedDialog(activity) {

    override fun getLayoutResId(): Int = R.layout.dialog_express_scan_fail

    override fun getWidthRatio(): Float = 0.8f

    override fun createExitAnimator(): AnimatorSet? = null

    override fun createEnterAnimator(): AnimatorSet? = null

    override fun initView() {
        findViewById<ImageView>(R.id.express_iv_close).setClickListener {
            dismiss()
        }

        findViewById<SubmitButton>(R.id.express_tv_cancel).setClickListener {
            dismiss()
        }
    }
}
