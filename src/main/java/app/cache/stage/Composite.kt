package app.cache.stage

public abstract class Composite : Transform<Any?> {
    /**
     * Both fields start null and are publicly writable, so check them before use.
     */
    public var children: Array<Transform<Any?>>? = null
    public var parent: Factory.Internal.Step.Context2? = null

    public abstract override fun transform(emitter: Emitter<Any?>, element: Factory.Scope.Element): Any?
}
