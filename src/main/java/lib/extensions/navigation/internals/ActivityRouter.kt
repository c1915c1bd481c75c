package lib.extensions.navigation.internals

import android.app.Activity
import android.content.Context
import org.jetbrains.anko.internals.AnkoInternals

object ActivityRouter {
    fun start(context: Context, activity: Class<out Activity>, vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(context, activity, params)
}
