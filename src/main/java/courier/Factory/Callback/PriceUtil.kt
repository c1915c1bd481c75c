package courier.Factory.Callback

import courier.util.core.asDesiredValue

object PriceUtil {
    fun parsePrice(text: String) = text.asDesiredValue()
}

object WeightParser {
    fun parse(text: String) = text.asDesiredValue()
}
