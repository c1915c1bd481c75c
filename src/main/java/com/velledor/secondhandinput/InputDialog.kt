/*
 * Shows a dialog with a title, a tip and a text field, and passes the trimmed input to a listener
 * registered through setOnConfirmListener. The cancel icon and the submit button both wrap their
 * work in runWithActivityCallback with the host activity. When the input is blank, the hint is
 * shown as a toast and the dialog stays open. When no listener is set, confirming still closes the
 * dialog and the text is dropped.
 */
package com.velledor.secondhandinput

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.Factory.Callback.ToastUtil
import app.storage.permission.runWithActivityCallback
import com.app.dialog2.BaseDialogFragment
import com.hbzs.samecity.tcxzsc.secondhand.R
import com.widget.button.SubmitButton

class InputDialog(
    private val title: String, // 标题
    private val tip: String,   // 提示语
    private val hint: String   // 输入框提示文字
) : BaseDialogFragment() {

    /**
     * Receives the trimmed input, which is never empty.
     */
    interface OnConfirmListener {
        fun onConfirm(inputText: String)
    }

    private var listener: OnConfirmListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so it has no title bar and
        // uses the popwindowDialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.popwindowDialog)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_secondhand_input
    }

    override fun isCancelable(): Boolean = false

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // 设置标题和提示语
        view.findViewById<TextView>(R.id.secondhand_tv_title).text = title
        view.findViewById<TextView>(R.id.secondhand_tv_tip).text = tip
        // The hint is also the toast message shown for empty input.
        view.findViewById<EditText>(R.id.secondhand_et_input).hint = hint

        view.findViewById<ImageView>(R.id.secondhand_cancel).setOnClickListener {
            // Cancelling only dismisses the dialog and does not notify the listener.
            runWithActivityCallback(requireActivity()) {
                dismiss()
            }
        }

        // 确认按钮点击事件
        view.findViewById<SubmitButton>(R.id.secondhand_submit).setOnClickListener {
            runWithActivityCallback(requireActivity()) {
                // The text is read and trimmed at click time, so "  abc " becomes "abc" and input
                // of only spaces counts as empty.
                val inputText = view.findViewById<EditText>(R.id.secondhand_et_input).text.toString().trim()
                // 输入为空时用输入框提示文字提醒
                if (inputText.isEmpty()) {
                    ToastUtil.show(hint)
                    // This returns from the lambda only, so the dialog stays open for another try.
                    return@runWithActivityCallback
                }

                // 回调输入内容
                listener?.onConfirm(inputText)
                // The dialog is dismissed only after the listener has been called.
                dismiss()
            }
        }
    }

    fun isCanceledOnTouchOutside(): Boolean = false

    override fun getEnterAnimation(): Int = 0

    override fun getWidthRatio(): Float = 1f
}
