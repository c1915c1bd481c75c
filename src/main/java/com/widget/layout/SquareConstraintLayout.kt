/*
 * This ConstraintLayout leaves its square and soft-input rules to SquareLayoutDelegate. After each
 * layout it caps the height at half the current height while the soft input is adjusted. When the
 * delegate reports square, it measures both sides at the smaller of the last laid-out width and
 * height.
 */
package com.widget.layout

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.view.delegate.SquareLayoutDelegate
import kotlin.math.min

class SquareConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    val delegate = SquareLayoutDelegate(this, context, attrs)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (delegate.isSoftInputAdjusted()) {
            delegate.setMaxHeight(height / 2)
        } else {
            delegate.clearMaxHeight()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This needs an earlier layout pass: on the first measure, width and height are 0, so the
        // incoming specs are used instead.
        if (delegate.isSquare() && width > 0 && height > 0) {
            val size = min(width, height)
            val spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
            super.onMeasure(spec, spec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
