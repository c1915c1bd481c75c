package com.qualetia.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import courier.widget.Callback.ClearWidgetHelper
import courier.prefs.Callback.SharedPrefs

/**
 * @apiNote 小部件广播接收
 */
class AppWgBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Only the widget-creation action sets isCreateWg. Every other action is ignored.
        if (TextUtils.equals(intent.action, ClearWidgetHelper.getCreateWidgetAction())){
            SharedPrefs.put("isCreateWg",true)
        }
    }
}
