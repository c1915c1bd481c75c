/*
 * Builds a white title bar in code. It has a back word on the left, a centred title, and a menu
 * word on the right that stays hidden, each 48dp tall. The back word finishes the host activity.
 * The menu appears only once setMenuListener is called, and setTitle changes the centre text.
 */
package com.beian.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager

class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    /**
     * This is declared before the labels because label reads it during construction; declared
     * after them, every label would be 0 px tall. At density 3 it is 144 px, and each label gets
     * 48 px of side padding.
     */
    private val barHeight = (48 * resources.displayMetrics.density).toInt()
    private val back = label(ALIGN_PARENT_LEFT, "返回")
    private val title = label(CENTER_IN_PARENT, "").apply { textSize = 17f }
    private val menu = label(ALIGN_PARENT_RIGHT, "发布").apply { visibility = GONE; setTextColor(Color.parseColor("#1677FF")) }

    init {
        setBackgroundColor(Color.WHITE)
        // This does nothing when the context is not itself an Activity, for example a wrapped
        // context.
        back.setOnClickListener { (context as? Activity)?.finish() }
    }

    // The back word shows only on a screen of its own, not on a page hosted in a fragment.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // findFragment throws when the view is not inside a fragment's view. runCatching turns
        // that into a failure, which leaves the back word visible.
        back.visibility = if (runCatching { FragmentManager.findFragment<androidx.fragment.app.Fragment>(this) }.isSuccess) GONE else VISIBLE
    }

    private fun label(rule: Int, text: String) = TextView(context).also {
        it.text = text
        it.textSize = 15f
        it.gravity = Gravity.CENTER
        it.setTextColor(Color.parseColor("#333333"))
        it.setPadding(barHeight / 3, 0, barHeight / 3, 0)
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, barHeight).apply { addRule(rule) })
    }

    fun setTitle(text: String) {
        title.text = text
    }

    fun setMenuListener(listener: () -> Unit) {
        menu.visibility = VISIBLE
        menu.setOnClickListener { listener() }
    }
}
