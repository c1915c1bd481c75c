/*
 * Shows a listing's price with a yuan sign, plus the address and WeChat text passed in by the
 * caller, for the user to confirm. The close icon only dismisses. The copy button puts the
 * listing's WeChat number on the system clipboard and shows a toast, leaving the dialog open. The
 * confirm button calls the registered ApplyListener and then dismisses. The listener has to be set
 * before the user taps confirm; otherwise the tap only closes the dialog.
 */
package secondhand.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.widget.ImageView
import android.widget.TextView
import app.Factory.Callback.ActionCallbackHolder
import app.Factory.Callback.ToastUtil
import app.login.ui.dialog.AnimatedDialog
import app.storage.permission.setClickListener
import com.hbzs.samecity.tcxzsc.secondhand.R
import com.torrelor.model.Listing
import com.widget.button.SubmitButton

class ApplyDialog(val activity: Activity, private val address: String, private val wechat: String, val bean: Listing) : AnimatedDialog(activity) {
    override fun getLayoutResId(): Int {
        return R.layout.dialog_secondhand_apply
    }

    override fun initView() {
        // Prefixes the price with the yuan sign, so a price of 25 reads ￥25.
        findViewById<TextView>(R.id.secondhand_tv_price).text = "￥${bean.price}"
        findViewById<TextView>(R.id.secondhand_tv_address).text = address
        findViewById<TextView>(R.id.secondhand_tv_wechat).text = wechat
        findViewById<ImageView>(R.id.secondhand_iv_close).setClickListener {
            dismiss()
        }
        ActionCallbackHolder.bindClick(findViewById<SubmitButton>(R.id.secondhand_tv_copy), object : ActionCallbackHolder.ClickListener {
            override fun onClick() {
                //获取剪贴板管理器：
                val cm = activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 创建普通字符型ClipData
                val mClipData = ClipData.newPlainText("Label", bean.wechatNumber)
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData)
                // The dialog is not dismissed after copying, so the user can still go on to
                // confirm.
                ToastUtil.show("复制成功")
            }
        })
        ActionCallbackHolder.bindClick(findViewById<SubmitButton>(R.id.secondhand_tv_sure), object : ActionCallbackHolder.ClickListener {
            override fun onClick() {
                // The callback runs before dismiss is called; with no listener set, this call is
                // skipped and the dialog simply closes.
                listener?.onConfirm()
                dismiss()
            }
        })
    }

    private var listener: ApplyListener? = null

    fun getApplyListener(): ApplyListener? {
        return listener
    }

    fun setApplyListener(listener: ApplyListener) {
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

    interface ApplyListener {
        fun onConfirm()
    }
}
