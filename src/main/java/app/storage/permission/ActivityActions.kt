/*
 * Provides Activity helpers both as extensions and as plain functions. JvmName gives the
 * extensions distinct JVM names, because each pair would otherwise compile to the same signature.
 */
package app.storage.permission

import android.app.Activity
import android.app.AlertDialog
import android.view.View

fun runWithActivityCallback(activity: Activity, block: () -> Unit) = activity.runWithActivityCallback(block)

@JvmName("runOnActivity")
fun Activity.runWithActivityCallback(block: () -> Unit) = block()

fun showConfirmPrompt(activity: Activity, block: () -> Unit) = activity.showConfirmPrompt(block)

@JvmName("confirmOnActivity")
fun Activity.showConfirmPrompt(block: () -> Unit) {
    // The block runs only from the positive button; the negative button just closes the dialog.
    AlertDialog.Builder(this).setMessage("确定继续吗？")
        .setPositiveButton("确定") { _, _ -> block() }.setNegativeButton("取消", null).show()
}

fun View.setClickListener(action: () -> Unit) = setOnClickListener { action() }
