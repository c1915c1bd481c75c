package app.cache.stage

/**
 * Leaves the suspending emit abstract, with Any? as both the parameter and the result.
 */
abstract class SvgEmitter : Emitter<Any?> {
    abstract override suspend fun emit(value: Any?): Any?
}
