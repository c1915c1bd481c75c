/*
 * Mutable shipment data; courierName picks the rate table for fee formatting.
 */
package app.courier.fee

class ShippingOrder {
    var weight: Double = 0.0
    var fromProvince: String = ""
    var toProvince: String = ""
    var courierName: String = ""
}
