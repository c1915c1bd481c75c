package app.courier.fee

object OrderFeeFormatter {
    fun format2(order: ShippingOrder): String {
        val calculator = CourierFactory.createCalculator(order.courierName)
        val fee = calculator.calculate(order)
        // Whole fees print without decimals, e.g. 22.0 gives "22"; others use Double.toString,
        // e.g. "22.5".
        return if (fee % 1 == 0.0) {
            String.format("%.0f", fee)
        } else {
            fee.toString()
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
