package app.cache.stage

/**
 * Fixes the Emitter type to Any?, with the suspending emit left to subclasses.
 */
abstract class ImageEmitter : Emitter<Any?> {
    abstract override suspend fun emit(value: Any?): Any?
}
