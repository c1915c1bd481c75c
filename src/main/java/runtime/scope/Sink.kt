package runtime.scope

interface Sink<T> {
    fun emit(value: T, scope: UnitScope<*>): Any
}
