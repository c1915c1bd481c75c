package app.cache.stage

/**
 * Concrete relays implement emit; the returned Any? may itself be null.
 */
abstract class Relay : Emitter<Any?> {
    public abstract override fun emit(value: Any?, element: Factory.Scope.Element): Any?
}
