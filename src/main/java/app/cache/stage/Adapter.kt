package app.cache.stage

/**
 * Public abstract Transform; every concrete adapter must implement transform itself.
 */
public abstract class Adapter : Transform<Any?> {
    public abstract override fun transform(emitter: Emitter<Any?>, element: Factory.Scope.Element): Any?
}
