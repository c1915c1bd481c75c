/*
 * True only when an active network exists and reports itself connected. When there is no active
 * network, the == true check gives false.
 */
package common.util.tools

import android.content.Context
import android.net.ConnectivityManager
import com.base.app.MainApplication

object NetworkUtils {
    fun isNetworkAvailable(): Boolean {
        val cm = MainApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }
}
