/*
 * Shows a scanned tracking number and lets the user confirm it or correct it first. The
 * constructor's number fills both a TextView and an EditText. Cancel hides the TextView and shows
 * the EditText so the number can be edited. Sure reads the EditText, rejects empty input with a
 * toast, and otherwise hands the text to the registered listener and dismisses. If no listener has
 * been set, sure still dismisses, but the number goes nowhere.
 */
package app.ui.dialog2

import android.animation.AnimatorSet
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.login.ui.dialog.AnimatedDialog
import app.storage.permission.runWithActivityCallback
import app.storage.permission.setClickListener
import com.hbzs.samecity.tcxzsc.express.R
import com.widget.button.SubmitButton
import app.Factory.Callback.ToastUtil

class ExpressScanSuccessDialog(
    val activity: Activity,
    private val number: String
) : AnimatedDialog(activity) {

    override fun getLayoutResId(): Int = R.layout.dialog_express_scan_success

    override fun getWidthRatio(): Float = 0.8f

    override fun createExitAnimator(): AnimatorSet? = null

    override fun createEnterAnimator(): AnimatorSet? = null

    interface OnConfirmListener {
        fun onConfirm(number: String)
    }

    private var confirmListener: OnConfirmListener? = null

    fun getConfirmListener(): OnConfirmListener? = confirmListener

    fun setConfirmListener(listener: OnConfirmListener) {
        confirmListener = listener
    }

    override fun initView() {
        findViewById<TextView>(R.id.express_tv_number).text = number
        // Pre-filling the editor means confirming without editing still returns the scanned
        // number.
        findViewById<EditText>(R.id.express_edt_number).setText(number)
        findViewById<ImageView>(R.id.express_iv_close).setClickListener {
            dismiss()
        }
        findViewById<SubmitButton>(R.id.express_tv_cancel).setClickListener {
            activity.runWithActivityCallback {
                findViewById<TextView>(R.id.express_tv_number).visibility = View.GONE
                findViewById<EditText>(R.id.express_edt_number).visibility = View.VISIBLE
                findViewById<EditText>(R.id.express_edt_number).requestFocus()
                // Puts the cursor after the last character, so typing appends to the number. For
                // example, a 12-character number gives setSelection(12).
                findViewById<EditText>(R.id.express_edt_number).setSelection(
                    findViewById<EditText>(R.id.express_edt_number).text.toString().length
                )
            }
        }

        findViewById<SubmitButton>(R.id.express_tv_sure).setClickListener {
            // Only an empty string is rejected. Whitespace-only input is passed on to the
            // listener.
            if(findViewById<EditText>(R.id.express_edt_number).text.toString().isEmpty()) {
                ToastUtil.showToast("请输入快递单号")
                return@setClickListener
            } else {
                confirmListener?.onConfirm(findViewById<EditText>(R.id.express_edt_number).text.toString())
                dismiss()
            }
        }
    }
}
