/*
 * Shows short toasts from the application context, so no activity is needed; showToast only
 * forwards to show.
 */
package app.Factory.Callback

import android.widget.Toast
import com.base.app.MainApplication

object ToastUtil {
    fun show(msg: String?) = Toast.makeText(MainApplication.instance, msg, Toast.LENGTH_SHORT).show()

    fun showToast(msg: String?) = show(msg)
}
