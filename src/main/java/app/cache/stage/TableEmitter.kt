package app.cache.stage

/**
 * Fixes Emitter to Any? and defers the suspending emit to subclasses.
 */
abstract class TableEmitter : Emitter<Any?> {
    abstract override suspend fun emit(value: Any?): Any?
}
