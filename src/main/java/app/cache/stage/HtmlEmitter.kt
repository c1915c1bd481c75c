package app.cache.stage

/**
 * Subclasses must supply the suspending emit, which accepts and returns any nullable value.
 */
abstract class HtmlEmitter : Emitter<Any?> {
    abstract override suspend fun emit(value: Any?): Any?
}
