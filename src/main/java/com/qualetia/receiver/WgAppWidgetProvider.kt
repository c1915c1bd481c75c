/*
 * Keeps the isCreateWg flag in KeyValueStore in step with whether this widget is placed, and
 * redraws it through ClearWidgetHelper whenever the system requests an update.
 */
package com.qualetia.receiver

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import clearapp.widget.provider.ClearWidgetHelper
import courier.Factory.Callback.KeyValueStore

class WgAppWidgetProvider : AppWidgetProvider() {
    /**
     * The system calls this after the last instance of this widget is removed; onEnabled below
     * covers the first one being added.
     */
    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        KeyValueStore.put("isCreateWg",false)
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        KeyValueStore.put("isCreateWg",true)
    }

    @SuppressLint("RemoteViewLayout", "SuspiciousIndentation")
    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        context?.let {
            ClearWidgetHelper.updateWidget(context)
        }
    }
}
