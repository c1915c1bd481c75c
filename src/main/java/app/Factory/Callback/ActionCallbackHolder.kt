/*
 * Routes a View's click events to a no-argument ClickListener, which never learns which view was
 * clicked.
 */
package app.Factory.Callback

import android.view.View

object ActionCallbackHolder {
    fun interface ClickListener {
        fun onClick()
    }

    fun bindClick(view: View, listener: ClickListener) = view.setOnClickListener { listener.onClick() }
}
