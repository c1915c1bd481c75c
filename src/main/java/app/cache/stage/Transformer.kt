package app.cache.stage

/**
 * Public base for Transform<Any?>; subclasses implement transform against the given emitter.
 */
public abstract class Transformer : Transform<Any?> {
    public abstract override fun transform(emitter: Emitter<Any?>, element: Factory.Scope.Element): Any?
}
