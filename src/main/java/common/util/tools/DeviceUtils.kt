/*
 * Returns ANDROID_ID, or an empty string when it is null. MainApplication.instance must be set
 * before this is called.
 */
package common.util.tools

import android.provider.Settings
import com.base.app.MainApplication

object DeviceUtils {
    fun getUniqueDeviceId(): String =
        Settings.Secure.getString(MainApplication.instance.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
