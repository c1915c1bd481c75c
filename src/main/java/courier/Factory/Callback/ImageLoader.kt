/*
 * Loads the url into the view with Glide, scoped to the context it is given.
 */
package courier.Factory.Callback

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoader {
    fun loadImage(context: Context, url: String, view: ImageView) {
        Glide.with(context).load(url).into(view)
    }
}
