/*
 * Prices an order as 10 for the same province or 13 across, plus 4 for each kilogram that
 * echoWeight reports beyond the first.
 */
package app.courier.fee

import kotlin.math.max

class YundaRateTable : FeeCalculator {
    val sameProvinceFee = 10.0
    val crossProvinceFee = 13.0
    val extraPerKgFee = 4.0

    override fun calculate(order: ShippingOrder): Double {
        val weight = OrderFeeFormatter.echoWeight(order.weight)
        val isSameProvince = OrderFeeFormatter.isSameProvince(order.fromProvince, order.toProvince)
        // Any weight up to 1, or below 0, leaves only the base fee.
        val baseFee = if (isSameProvince) sameProvinceFee else crossProvinceFee
        // Only weight above 1 kg is charged; for example, 3 kg cross-province gives 13 + 2 × 4 =
        // 21.
        val extraFee = max(0.0, weight - 1) * extraPerKgFee
        return baseFee + extraFee
    }
}
