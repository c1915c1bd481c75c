/*
 * Builds the home-screen widget from memory and storage figures and asks the launcher to pin it.
 * updateWidget runs only while the stored isCreateWg flag is true. It then pushes two size labels
 * and two used-share progress bars to the widget. requestPinWidget registers an
 * AppWgBroadcastReceiver for CREATE_WIDGET_ACTION and hands the launcher a broadcast PendingIntent
 * with that action as the pin callback.
 */
package clearapp.widget.provider

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.widget.RemoteViews

import androidx.annotation.RequiresApi

import com.hbzs.samecity.tcxzsc.base.R
import com.qualetia.receiver.AppWgBroadcastReceiver
import com.qualetia.receiver.WgAppWidgetProvider

import courier.Factory.Callback.KeyValueStore
import courier.storage.core.bytesToUnit
import courier.storage.core.getAvailableMemory
import courier.storage.core.getAvailableStorage
import courier.storage.core.getStorageSizeLabel
import courier.storage.core.getTotalMemory
import courier.util.core.toDoubleOrZero
import courier.util.core.percent
import courier.util.core.roundToDecimalPlaces
import kotlin.math.roundToInt

object ClearWidgetHelper {

    /**
     * This must match both the receiver's filter and the callback intent's action, or the pin
     * callback never reaches the receiver.
     */
    private const val CREATE_WIDGET_ACTION = "creat_wg_one"
    /**
     * The receiver stays registered after requestPinWidget returns, until the next request
     * unregisters it.
     */
    private var widgetReceiver : AppWgBroadcastReceiver?=null

    private var appWidgetManager : AppWidgetManager?=null

    val createWidgetAction : String
        get() {
            return CREATE_WIDGET_ACTION
        }

    @SuppressLint("RemoteViewLayout")
    fun updateWidget(context: Context){
        if (KeyValueStore.getBoolean("isCreateWg")) {
            val componentName = ComponentName(context, WgAppWidgetProvider::class.java)
            val remoteViews = RemoteViews(context.packageName, R.layout.layout_widget_one)
            // Tapping the widget root starts the app's launch activity, and Android 12 and later
            // require the mutability flag given here.
            val pendingIntent = PendingIntent.getActivity(context, 0,
                context.packageManager.getLaunchIntentForPackage(context.packageName), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            remoteViews.setOnClickPendingIntent(R.id.ry_content, pendingIntent)

            val ramString = getTotalMemory()
            // The GB suffix is stripped before parsing, so the subtraction below only holds if
            // bytesToUnit yields the same unit as this label.
            val ram = ramString?.replace("GB", "").toDoubleOrZero()
            val usedRam = ram - bytesToUnit(getAvailableMemory(context), 1024.0f)
            // Share of memory in use, rounded to two decimals
            val ramUsedShare=usedRam.roundToDecimalPlaces(ram,2)

            remoteViews.setTextViewText(R.id.tv_clear, ramString)
            remoteViews.setProgressBar(R.id.clear_progressbar, 100,  percent(100.0 , ramUsedShare * 100).roundToInt(), false)

            val rom= getStorageSizeLabel()
            val romValue =  rom?.replace("GB", "").toDoubleOrZero()

            var usedRom =  romValue  - bytesToUnit(getAvailableStorage(), 1024.0f)

            // Share of storage in use, rounded to two decimals
            val romUsedShare= usedRom.roundToDecimalPlaces(romValue,2)

            remoteViews.setTextViewText(R.id.tv_speed, rom)
            // Rounded to the whole percent, so a share of 0.57 draws at 57.
            remoteViews.setProgressBar(R.id.speed_progressbar, 100, (romUsedShare * 100).roundToInt() , false)
            // Passing the provider component updates every placed instance of the widget at once.
            AppWidgetManager.getInstance(context).updateAppWidget(componentName, remoteViews)
        }
    }

    /**
     * requestPinAppWidget exists only from API 26, hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public fun requestPinWidget(context: Context): Boolean {

        appWidgetManager = AppWidgetManager.getInstance(context)
        try {
            val componentName = ComponentName(context, WgAppWidgetProvider::class.java)
            val filter = IntentFilter().also {
                it.addAction(CREATE_WIDGET_ACTION)
            }
            // The receiver gets this action as the pin callback; one from an earlier request is
            // unregistered first, and the application context outlives the calling screen.
            widgetReceiver?.let { context.applicationContext.unregisterReceiver(it) }
            widgetReceiver = AppWgBroadcastReceiver()
            // RECEIVER_NOT_EXPORTED exists only from API 33, so older releases use the unflagged
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) context.applicationContext.registerReceiver(widgetReceiver, filter, Context.RECEIVER_NOT_EXPORTED) else context.applicationContext.registerReceiver(widgetReceiver, filter)
            val intent= Intent().also {
                it.action = CREATE_WIDGET_ACTION
            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls
            // instead of creating new ones.
            val pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            // True means the launcher accepted the request, not that the user pinned the widget.
            // False also covers launchers without pinning support and any exception thrown above.
            return appWidgetManager!!.requestPinAppWidget(componentName,null,pendingIntent)
        }catch (e:Exception){
            return false
        }

    }
}
