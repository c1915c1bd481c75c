package runtime.scope

typealias UnitScope<T> = kotlin.coroutines.Continuation<T>
