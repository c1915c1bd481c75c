package app.cache.stage

/**
 * Emitter over Any?; concrete sources must implement emit and accept null values.
 */
abstract class Source : Emitter<Any?> {
    public abstract override fun emit(value: Any?, element: Factory.Scope.Element): Any?
}
