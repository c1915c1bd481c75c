/*
 * Checks and requests runtime permissions. checkPermissions calls back at once if everything is
 * granted. Otherwise it shows an explanation dialog, registers a one-off launcher, requests after
 * delayMs, and on the result closes the dialog and calls back only if all permissions were
 * granted.
 */
package app.storage.permission

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.Window
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.ui.dialog.PermissionDialog2
import com.base.app.MainApplication
import com.hbzs.samecity.tcxzsc.base.R
import com.lorreno.model.Notice

object PermissionHelper {
    fun hasPermissions(context: Context, permissions: Array<String>) =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    fun hasCameraPermission() = hasPermissions(MainApplication.instance, getCameraPermissions())

    fun hasStoragePermission() = hasPermissions(MainApplication.instance, getStoragePermissions())
}

object PermissionTips {
    fun cameraTip() = PermissionDescriptions.descriptions.getValue(StateCodes.state1)

    fun storageTip() = PermissionDescriptions.descriptions.getValue(StateCodes.state2)
}

fun getCameraPermissions() = arrayOf(Manifest.permission.CAMERA)

/**
 * From Android 13 (TIRAMISU) onward it asks only for READ_MEDIA_IMAGES; earlier versions ask for
 * both external storage permissions.
 */
fun getStoragePermissions() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
    else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun checkPermissions(activity: ComponentActivity, permissions: Array<String>, tip: Notice?, delayMs: Long = 0,
    explain: () -> Dialog = { Dialog(activity).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_permission)
        // The default explain needs a non-null tip; passing null without a custom explain throws
        // NullPointerException when the dialog is built.
        findViewById<TextView>(R.id.tv_permission_name).text = tip!!.title
        findViewById<TextView>(R.id.tv_permission_content).text = tip.content
    } }, callback: () -> Unit) {
    if (PermissionHelper.hasPermissions(activity, permissions)) return callback()
    val dialog = explain().apply { show() }
    lateinit var launcher: ActivityResultLauncher<Array<String>>
    // Registering on the registry directly, not through registerForActivityResult, works after
    // onStart; nanoTime gives each call its own key.
    launcher = activity.activityResultRegistry.register("permissions" + System.nanoTime(), ActivityResultContracts.RequestMultiplePermissions()) { result ->
        dialog.dismiss()
        // A registration without a lifecycle owner is not removed automatically, so it is
        // unregistered here after its single result.
        launcher.unregister()
        // If any permission is denied, the callback is not called, and the caller is not told.
        if (permissions.all { result[it] == true }) callback()
    }
    activity.window.decorView.postDelayed({ launcher.launch(permissions) }, delayMs)
}

fun showPermissionTip(activity: ComponentActivity, action: () -> Unit) = activity.showPermissionTip(action)

@JvmName("permissionTipOnActivity")
fun ComponentActivity.showPermissionTip(action: () -> Unit) {
    // Does nothing when the activity is finishing; a null tip is fine here because a custom
    // explain is supplied.
    if (!isFinishing) checkPermissions(this, getStoragePermissions(), null, explain = { PermissionDialog2(this, "1") }, callback = action)
}
