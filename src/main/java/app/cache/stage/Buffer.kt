package app.cache.stage

/**
 * Concrete buffers implement emit; no values are stored here, so any state lives in subclasses.
 */
abstract class Buffer : Emitter<Any?> {
    public abstract override fun emit(value: Any?, element: Factory.Scope.Element): Any?
}
