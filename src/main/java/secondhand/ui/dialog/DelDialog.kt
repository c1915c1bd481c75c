/*
 * Asks the user to confirm a deletion with two buttons. Each button reports its choice to the
 * DelListener and then dismisses the dialog. No listener is required; without one, either button
 * only closes the dialog.
 */
package secondhand.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import app.login.ui.dialog.AnimatedDialog
import app.storage.permission.setClickListener
import com.hbzs.samecity.tcxzsc.secondhand.R
import com.widget.button.SubmitButton

class DelDialog(val activity: Activity) : AnimatedDialog(activity) {
    override fun getLayoutResId(): Int {
        return R.layout.dialog_secondhand_del
    }

    override fun initView() {
        findViewById<SubmitButton>(R.id.secondhand_tv_submit).setClickListener {
            listener?.onConfirm()
            dismiss()
        }
        findViewById<SubmitButton>(R.id.secondhand_tv_cancel).setClickListener {
            // Cancel reports through onClose, separate from onConfirm, so the caller can tell the
            // two buttons apart.
            listener?.onClose()
            dismiss()
        }
    }

    private var listener: DelListener? = null

    fun getDelListener(): DelListener? {
        return listener
    }

    fun setDelListener(listener: DelListener) {
        this.listener = listener
    }

    /**
     * The same 0.8 is given to the base dialog's width hook in all three dialogs here.
     */
    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun createEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun createExitAnimator(): AnimatorSet? {
        return null
    }

    interface DelListener {
        fun onConfirm()
        fun onClose()
    }
}
