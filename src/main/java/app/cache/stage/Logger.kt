package app.cache.stage

/**
 * Subclasses implement emit; the value to emit may be null.
 */
public abstract class Logger : Emitter<Any?> {
    public abstract override fun emit(value: Any?, element: Factory.Scope.Element): Any?
}
