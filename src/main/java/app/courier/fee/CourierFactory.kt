package app.courier.fee

object CourierFactory {
    /**
     * An empty name throws IllegalArgumentException.
     */
    fun createCalculator(expressCompanyName: String): FeeCalculator {
        if (expressCompanyName.isEmpty()) {
            throw IllegalArgumentException("快递公司名称不能为空")
        }
        // Unknown names fall back to RateTableA, the same table used for "京东".
        return when (expressCompanyName) {
            "圆通" -> RateTableB()
            "申通" -> RateTableD()
            "中通" -> RateTableE()
            "顺丰" -> RateTableF()
            "韵达" -> RateTableC()
            "京东" -> RateTableA()
            else -> RateTableA()
        }
    }
}
