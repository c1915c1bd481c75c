package app.view.delegate

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.WindowManager.LayoutParams
import androidx.constraintlayout.widget.ConstraintLayout

// Layout rules of SquareConstraintLayout: always square; height capped while the window resizes for the keyboard.
class SquareLayoutDelegate(private val view: ConstraintLayout, private val context: Context, attrs: AttributeSet?) {
    /**
     * A constant; nothing changes it at runtime.
     */
    fun isSquare() = true

    /**
     * Masking keeps only the adjust bits before comparing. A context that is not an Activity, such
     * as a wrapper, yields false.
     */
    fun isSoftInputAdjusted() = (context as? Activity)?.window?.attributes?.softInputMode
        ?.and(LayoutParams.SOFT_INPUT_MASK_ADJUST) == LayoutParams.SOFT_INPUT_ADJUST_RESIZE

    fun setMaxHeight(height: Int) {
        view.maxHeight = height
    }

    fun clearMaxHeight() {
        // Int.MAX_VALUE lifts the cap, because no measured height can exceed it.
        view.maxHeight = Int.MAX_VALUE
    }
}
