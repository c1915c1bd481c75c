/*
 * Both functions parse trimmed text as a double and give 0.0 for blank or non-numeric input.
 */
package courier.Factory.Callback

import courier.util.core.toDoubleOrZero

object PriceUtil {
    fun parsePrice(text: String) = text.toDoubleOrZero()
}

object WeightParser {
    fun parse(text: String) = text.toDoubleOrZero()
}
