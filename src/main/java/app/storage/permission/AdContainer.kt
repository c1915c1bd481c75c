// Stand-in for the ad SDK (ads are not rebuilt): the container stays empty.
package app.storage.permission

import android.app.Activity
import android.view.ViewGroup

/**
 * Returns without touching the container or the activity.
 */
fun Activity.attachToContainer(container: ViewGroup) {
}
