/*
 * Converts dp to pixels using system density: 10 dp at 2.75 gives 27.5 + 0.5 = 28.
 */
package app.common.util

import android.content.res.Resources

object DensityUtils {
    @JvmStatic
    fun dp2px(dp: Float) = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
