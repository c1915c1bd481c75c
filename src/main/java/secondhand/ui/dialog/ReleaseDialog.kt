/*
 * Shows a listing's price, place and WeChat number for the user to confirm, all read from the
 * listing itself rather than from separate arguments. The close icon only dismisses. The confirm
 * button calls the ReleaseListener, if one has been set, and then dismisses.
 */
package secondhand.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import app.login.ui.dialog.AnimatedDialog
import app.storage.permission.setClickListener
import com.hbzs.samecity.tcxzsc.secondhand.R
import com.torrelor.model.Listing
import com.widget.button.SubmitButton

class ReleaseDialog(val activity: Activity, private val bean: Listing) : AnimatedDialog(activity) {
    override fun getLayoutResId(): Int {
        return R.layout.dialog_secondhand_release
    }

    override fun initView() {
        // Uses the same yuan-sign format as the apply dialog, so a price of 99 reads ￥99.
        findViewById<TextView>(R.id.secondhand_tv_price).text = "￥${bean.price}"
        findViewById<TextView>(R.id.secondhand_tv_address).text = bean.belongPlace
        findViewById<TextView>(R.id.secondhand_tv_wechat).text = bean.wechatNumber
        findViewById<ImageView>(R.id.secondhand_iv_close).setClickListener {
            dismiss()
        }
        findViewById<SubmitButton>(R.id.secondhand_tv_sure).setClickListener {
            // The callback fires before dismiss; if no listener was set, the button only closes
            // the dialog.
            listener?.onConfirm()
            dismiss()
        }
    }

    private var listener: ReleaseListener? = null

    fun getReleaseListener(): ReleaseListener? {
        return listener
    }

    fun setReleaseListener(listener: ReleaseListener) {
        this.listener = listener
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun createEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun createExitAnimator(): AnimatorSet? {
        return null
    }

    interface ReleaseListener {
        fun onConfirm()
    }
}
