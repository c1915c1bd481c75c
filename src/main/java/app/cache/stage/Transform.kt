package app.cache.stage

interface Transform<T> {
    fun transform(emitter: Emitter<T>, element: Factory.Scope.Element): Any?
}
