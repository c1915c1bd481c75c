package app.cache.stage

/**
 * Subclasses implement transform; element is a non-null parameter, so null is rejected at compile
 * time.
 */
abstract class Joiner : Transform<Any?> {
    public abstract override fun transform(emitter: Emitter<Any?>, element: Factory.Scope.Element): Any?
}
