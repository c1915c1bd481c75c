/*
 * Keeps activities in the order they registered. getActivity returns the most recently registered
 * one that is an instance of the class, subclasses included, or null if there is none. Each
 * register needs a matching unregister, since a duplicate registration is stored twice.
 */
package courier.event.permission

import android.app.Activity

class ActivityStack private constructor() {
    private val activities = mutableListOf<Activity>()

    fun register(activity: Activity) {
        activities.add(activity)
    }

    fun unregister(activity: Activity) {
        activities.remove(activity)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> getActivity(clazz: Class<T>): T? = activities.lastOrNull { clazz.isInstance(it) } as T?

    companion object {
        private val instance = ActivityStack()

        @JvmStatic
        fun getInstance() = instance
    }
}
