/*
 * Shows a modal row holding a spinner and a message taken from a string resource. showProgress
 * puts the resource id into the arguments before showing, and onCreateView reads it back with
 * requireArguments, so showing this fragment any other way throws. Because the arguments survive
 * recreation, the same text comes back after a rotation.
 */
package com.app.dialog2

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class ProgressDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            gravity = Gravity.CENTER_VERTICAL
            // These paddings are raw pixels, not dp, so their on-screen size changes with screen
            // density.
            setPadding(48, 48, 48, 48)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                setText(requireArguments().getInt("message"))
                setPadding(32, 0, 0, 0)
            })
        }

    fun showProgress(manager: FragmentManager, @StringRes message: Int, cancelable: Boolean) {
        arguments = Bundle().apply { putInt("message", message) }
        isCancelable = cancelable
        show(manager, "progress")
    }

    companion object {
        fun newInstance() = ProgressDialogFragment()
    }
}
