package app.cache.stage

/**
 * Requires subclasses to implement the suspending emit over any nullable value.
 */
abstract class TextEmitter : Emitter<Any?> {
    abstract override suspend fun emit(value: Any?): Any?
}
