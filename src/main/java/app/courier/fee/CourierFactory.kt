package app.courier.fee

object CourierFactory {
    /**
     * An empty name throws IllegalArgumentException.
     */
    fun createCalculator(expressCompanyName: String): FeeCalculator {
        if (expressCompanyName.isEmpty()) {
            throw IllegalArgumentException("快递公司名称不能为空")
        }
        // Unknown names fall back to JingdongRateTable, the same table used for "京东".
        return when (expressCompanyName) {
            "圆通" -> YuantongRateTable()
            "申通" -> ShentongRateTable()
            "中通" -> ZhongtongRateTable()
            "顺丰" -> ShunfengRateTable()
            "韵达" -> YundaRateTable()
            "京东" -> JingdongRateTable()
            else -> JingdongRateTable()
        }
    }
}
