/*
 * Fixes Emitter to Any? and leaves the suspending emit to subclasses.
 */
package app.cache.stage

abstract class BinaryEmitter : Emitter<Any?> {
    abstract override suspend fun emit(value: Any?): Any?
}
