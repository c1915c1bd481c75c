/*
 * Types Emitter as Any? and leaves the suspending emit for subclasses to implement.
 */
package app.cache.stage

abstract class ByteEmitter : Emitter<Any?> {
    abstract override suspend fun emit(value: Any?): Any?
}
