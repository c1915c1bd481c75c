package app.cache.stage

interface Emitter<T> {
    suspend fun emit(value: T): Any?

    fun emit(value: T, element: Factory.Scope.Element): Any?
}
