/*
 * Warns the user in a dialog whose close icon simply dismisses it. The quit button looks up a
 * CachedViewHost activity in ActivityStack and shows a confirm prompt on it. On confirmation, it
 * stores true under "warn_dialog_show" in KeyValueStore, then dismisses.
 */
package app.ui.dialog2

import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import android.widget.ImageView
import app.login.ui.dialog.AnimatedDialog
import app.storage.permission.showConfirmPrompt
import com.screen.host.CachedViewHost
import com.hbzs.samecity.tcxzsc.express.R
import courier.Factory.Callback.KeyValueStore
import courier.event.permission.ActivityStack

class ExpressWarnDialog(context: Context) : AnimatedDialog(context) {

    override fun getLayoutResId(): Int = R.layout.dialog_express_warn

    override fun getWidthRatio(): Float = 0.8f

    override fun createExitAnimator(): AnimatorSet? = null

    override fun createEnterAnimator(): AnimatorSet? = null

    override fun initView() {
        findViewById<ImageView>(R.id.express_iv_close).setOnClickListener {
            onCloseClick(it)
        }

        findViewById<ImageView>(R.id.express_bt_quit).setOnClickListener {
            onQuitClick(it)
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onQuitClick(view: View) {
        // Without a running host activity there is nothing to confirm, so just close
        ActivityStack.getInstance().getActivity(CachedViewHost::class.java)?.let {
            it.showConfirmPrompt {
                // This flag is written only after the prompt is confirmed. Closing the dialog, or
                // quitting when no host is found, leaves the stored value untouched.
                KeyValueStore.put("warn_dialog_show", true)
                dismiss()
            }
        } ?: dismiss()
    }
}
