package courier.Factory.Callback

object PriceUtil {
    fun parsePrice(text: String) = text.trim().toDoubleOrNull() ?: 0.0
}

object WeightParser {
    fun parse(text: String) = text.trim().toDoubleOrNull() ?: 0.0
}
