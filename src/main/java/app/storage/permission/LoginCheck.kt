/*
 * Runs an action only when the stored login flag is set; otherwise it opens /login/main and drops
 * the action.
 */
package app.storage.permission

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import courier.Factory.Callback.KeyValueStore

fun isLoggedIn(): Boolean = KeyValueStore.getBoolean("is_login")

fun runWithLoginCheck(activity: Activity, block: () -> Unit) {
    if (isLoggedIn()) block() else ARouter.getInstance().build("/login/main").navigation(activity)
}
