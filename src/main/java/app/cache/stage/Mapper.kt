package app.cache.stage

/**
 * Public base; subclasses implement transform and return its result as Any?.
 */
public abstract class Mapper : Transform<Any?> {
    public abstract override fun transform(emitter: Emitter<Any?>, element: Factory.Scope.Element): Any?
}
