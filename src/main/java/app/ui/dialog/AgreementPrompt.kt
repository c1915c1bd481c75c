/*
 * Shows a consent dialog that cannot be cancelled, but only while the stored agreement flag is
 * unset. Links in the dialog open the agreement and privacy pages in WebActivity by config key.
 */
package app.ui.dialog

import android.app.Activity
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.storage.permission.AgreementStatus
import app.web.Callback.WebActivity
import com.text.span.LinkifyTextBuilder

fun askAgreement(activity: Activity) {
    if (AgreementStatus.isAgreed()) return
    val text = TextView(activity).apply { setPadding(60, 40, 60, 0) }
    LinkifyTextBuilder.from(text).append("欢迎使用！请阅读并同意")
        .append("《用户协议》").setClickableSpan(pageLink(activity, "user_agreement", "用户协议")).append("和")
        .append("《隐私政策》").setClickableSpan(pageLink(activity, "privacy_agreement", "隐私政策")).append("后开始使用。").build()
    // Back presses and outside taps are ignored. Agreeing stores the flag; refusing finishes the
    // activity and stores nothing, so the next call shows the prompt again.
    AlertDialog.Builder(activity).setTitle("用户协议和隐私政策").setView(text).setCancelable(false)
        .setPositiveButton("同意") { _, _ -> AgreementStatus.setAgreed(true) }
        .setNegativeButton("不同意") { _, _ -> activity.finish() }
        .show()
}

private fun pageLink(activity: Activity, key: String, title: String) = object : ClickableSpan() {
    override fun onClick(widget: View) = WebActivity.open(activity, key, title)
}
