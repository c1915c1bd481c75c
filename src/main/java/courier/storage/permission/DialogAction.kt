/*
 * checkAndExecute passes the permissions, a delay and the action to checkPermissions. It adds the
 * camera tip when the array equals the camera permissions element by element, and the storage tip
 * for any other array.
 */
package courier.storage.permission

import androidx.activity.ComponentActivity
import app.storage.permission.PermissionTips
import app.storage.permission.checkPermissions
import app.storage.permission.getCameraPermissions

object DialogAction {
    const val CHECK_DELAY_MS = 300L
}

fun ComponentActivity.checkAndExecute(permissions: Array<String>, delayMs: Long, action: () -> Unit) = checkPermissions(this,
    permissions, if (permissions.contentEquals(getCameraPermissions())) PermissionTips.cameraTip() else PermissionTips.storageTip(), delayMs, callback = action)
