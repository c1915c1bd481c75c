package app.cache.stage

/**
 * Leaves the suspending emit abstract, accepting any value, including null, and returning Any?.
 */
abstract class JsonEmitter : Emitter<Any?> {
    abstract override suspend fun emit(value: Any?): Any?
}
