package app.cache.stage

/**
 * Binds Emitter to Any? and requires subclasses to implement the suspending emit.
 */
abstract class LogEmitter : Emitter<Any?> {
    abstract override suspend fun emit(value: Any?): Any?
}
