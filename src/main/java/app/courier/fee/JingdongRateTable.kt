/*
 * Prices an order as a flat fee plus a charge per kilogram. The flat fee depends on whether
 * OrderFeeFormatter judges both provinces the same, and the weight is the value echoWeight
 * returns.
 */
package app.courier.fee

import kotlin.math.max

class JingdongRateTable : FeeCalculator {
    val sameProvinceFee = 10.0
    val crossProvinceFee = 15.0
    val extraPerKgFee = 4.0

    override fun calculate(order: ShippingOrder): Double {
        val weight = OrderFeeFormatter.echoWeight(order.weight)
        val isSameProvince = OrderFeeFormatter.isSameProvince(order.fromProvince, order.toProvince)
        // Cross-province orders start from 15, the larger of the two base fees.
        val baseFee = if (isSameProvince) sameProvinceFee else crossProvinceFee
        // Only weight above 1 kg is charged; for example, 2.5 kg same-province gives 10 + 1.5 × 4
        // = 16.
        val extraFee = max(0.0, weight - 1) * extraPerKgFee
        return baseFee + extraFee
    }
}
