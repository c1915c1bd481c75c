/*
 * Prices an order as a province-dependent flat fee plus 8 for each kilogram past the first.
 */
package app.courier.fee

import kotlin.math.max

class ShunfengRateTable : FeeCalculator {
    val sameProvinceFee = 12.0
    val crossProvinceFee = 20.0
    val extraPerKgFee = 8.0

    override fun calculate(order: ShippingOrder): Double {
        val weight = OrderFeeFormatter.echoWeight(order.weight)
        val isSameProvince = OrderFeeFormatter.isSameProvince(order.fromProvince, order.toProvince)
        val baseFee = if (isSameProvince) sameProvinceFee else crossProvinceFee
        // If echoWeight yields 3.5 for a cross-province order, this gives 2.5 × 8 = 20, for a
        // total of 20 + 20 = 40.
        val extraFee = max(0.0, weight - 1) * extraPerKgFee
        return baseFee + extraFee
    }
}
