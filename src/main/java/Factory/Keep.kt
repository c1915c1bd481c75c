package Factory

typealias Keep = androidx.annotation.Keep
