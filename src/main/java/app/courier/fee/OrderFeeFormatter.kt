package app.courier.fee

import java.math.RoundingMode

object OrderFeeFormatter {
    fun formatFee(order: ShippingOrder): String {
        val calculator = CourierFactory.createCalculator(order.courierName)
        val fee = calculator.calculate(order)
        // Whole fees print without decimals, e.g. 22.0 gives "22"; others are rounded to cents
        // with trailing zeros dropped, e.g. "22.5".
        return if (fee % 1 == 0.0) {
            String.format("%.0f", fee)
        } else {
            fee.toBigDecimal().setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
        }
    }

    /**
     * Exact string match, so differing spelling or spacing counts as cross-province.
     */
    fun isSameProvince(fromProvince: String, toProvince: String): Boolean {
        return fromProvince == toProvince
    }

    fun echoWeight(weight: Double): Double {
        return weight
    }
}
