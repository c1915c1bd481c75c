/*
 * Charges 11 within one province or 14 across, then 6 per kilogram after the first.
 * OrderFeeFormatter supplies the weight and the province check.
 */
package app.courier.fee

import kotlin.math.max

class ShentongRateTable : FeeCalculator {
    val sameProvinceFee = 11.0
    val crossProvinceFee = 14.0
    val extraPerKgFee = 6.0

    override fun calculate(order: ShippingOrder): Double {
        val weight = OrderFeeFormatter.echoWeight(order.weight)
        val isSameProvince = OrderFeeFormatter.isSameProvince(order.fromProvince, order.toProvince)
        // A weight of 1 or less, including zero or a negative value, pays only this base fee.
        val baseFee = if (isSameProvince) sameProvinceFee else crossProvinceFee
        // Only weight above 1 kg is charged; for example, 2 kg same-province gives 11 + 1 × 6 =
        // 17.
        val extraFee = max(0.0, weight - 1) * extraPerKgFee
        return baseFee + extraFee
    }
}
