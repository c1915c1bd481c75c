package runtime

typealias Outcome = Unit
