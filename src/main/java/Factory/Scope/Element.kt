package Factory.Scope

typealias Element = kotlin.coroutines.CoroutineContext.Element
