/*
 * Shows an ExpressWarnDialog over the CachedViewHost activity held in ActivityStack when a
 * "warnShow" broadcast arrives. A different action, a null intent or no such activity does
 * nothing.
 */
package com.sybero.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import courier.event.permission.ActivityStack
import app.ui.dialog2.ExpressWarnDialog
import com.screen.host.CachedViewHost

class ExpressWarnReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // 获取 Activity
        val activity = ActivityStack.getInstance()
            .getActivity(CachedViewHost::class.java)

        if (intent?.action == "warnShow" && activity != null) {
            // 这里弹出你的提示
            ExpressWarnDialog(activity).show()
        }
    }
}
