package app.cache.stage

/**
 * Subclasses implement transform; element is non-null, while emitted values may be null.
 */
abstract class Switcher : Transform<Any?> {
    public abstract override fun transform(emitter: Emitter<Any?>, element: Factory.Scope.Element): Any?
}
