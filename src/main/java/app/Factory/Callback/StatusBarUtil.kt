/*
 * Styles the status bar through ImmersionBar and pads title bars below it. A weak map of padded
 * views stops a tree from being padded twice and lets those views be collected.
 */
package app.Factory.Callback

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import java.util.WeakHashMap

object StatusBarUtil {
    private val fitted = WeakHashMap<View, Boolean>()

    // Pads the view below the status bar, once per view tree (skipped when an ancestor is padded).
    fun fitTitleBar(activity: Activity, view: View) {
        if (generateSequence(view) { it.parent as? View }.any { fitted[it] == true }) return
        fitted[view] = true
        val h = ImmersionBar.getStatusBarHeight(activity)
        // Only a fixed height grows. MATCH_PARENT and WRAP_CONTENT are negative, so those views
        // get room from the padding alone.
        view.layoutParams?.let { if (it.height > 0) it.height += h }
        view.setPadding(view.paddingLeft, view.paddingTop + h, view.paddingRight, view.paddingBottom)
    }

    fun setStatusBarMode(activity: Activity, dark: Boolean = true) =
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(dark).init()
}
