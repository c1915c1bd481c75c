/*
 * Text that is null, blank or non-numeric becomes 0.0. roundToDecimalPlaces rounds this/total with
 * ties to even: 1.0 over 8.0 at 2 places gives 12.5, rounded to 12, so 0.12. percent(200.0, 50.0)
 * gives 25.0.
 */
package courier.util.core

import kotlin.math.pow
import kotlin.math.round

fun String?.toDoubleOrZero(): Double = this?.trim()?.toDoubleOrNull() ?: 0.0

fun Double.roundToDecimalPlaces(total: Double, places: Int): Double {
    val factor = 10.0.pow(places)
    return round(this / total * factor) / factor
}

fun percent(total: Double, part: Double): Double = part / total * 100
