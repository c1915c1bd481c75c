package app.courier.fee

/**
 * Implementations return a fee derived from weight and provinces.
 */
interface FeeCalculator {
    /**
     * 计算订单费用
     * @param order 物流订单信息
     * @return 订单费用
     */
    fun calculate(order: ShippingOrder): Double
}
