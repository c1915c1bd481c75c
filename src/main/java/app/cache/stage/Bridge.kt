package app.cache.stage

/**
 * Emit is left abstract, so every concrete bridge must provide it.
 */
abstract class Bridge : Emitter<Any?> {
    public abstract override fun emit(value: Any?, element: Factory.Scope.Element): Any?
}
