package app.cache.stage

/**
 * Emitter over Any?; concrete mergers implement emit and may receive null values.
 */
public abstract class Merger : Emitter<Any?> {
    public abstract override fun emit(value: Any?, element: Factory.Scope.Element): Any?
}
