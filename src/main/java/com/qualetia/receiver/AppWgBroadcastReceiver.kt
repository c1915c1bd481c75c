/*
 * Sets the isCreateWg flag in KeyValueStore to true when a broadcast carries
 * ClearWidgetHelper.createWidgetAction; any other action, including a null one, is ignored.
 */
package com.qualetia.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import clearapp.widget.provider.ClearWidgetHelper
import courier.Factory.Callback.KeyValueStore

/**
 * @apiNote 小部件广播接收
 */
class AppWgBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (TextUtils.equals(intent.action, ClearWidgetHelper.createWidgetAction)){
            KeyValueStore.put("isCreateWg",true)
        }
    }
}
