/*
 * A chain starts with from(view) and ends with build, which is the only step that puts the text on
 * the view. append records where the new part starts, so after append("Read ") and
 * append("Terms"), a setColor call spans 5 to 10. setClickableSpan also installs
 * LinkMovementMethod; without it, taps would not reach the span.
 */
package com.text.span

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

// Builds a TextView's text part by part; colour and click spans apply to the last appended part.
class LinkifyTextBuilder private constructor(private val view: TextView) {
    private val text = SpannableStringBuilder()
    private var start = 0

    fun append(part: CharSequence) = apply {
        start = text.length
        text.append(part)
    }

    fun setColor(color: Int) = apply { mark(ForegroundColorSpan(color)) }

    fun setClickableSpan(span: ClickableSpan) = apply {
        mark(span)
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    fun build() {
        view.text = text
    }

    /**
     * The span is exclusive at both ends, so later appends stay outside it. Such a span cannot be
     * empty, so styling before any append, or right after an empty part, throws.
     */
    private fun mark(span: Any) = text.setSpan(span, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    companion object {
        @JvmStatic
        fun from(view: TextView) = LinkifyTextBuilder(view)
    }
}
