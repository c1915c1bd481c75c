package app.cache.stage

/**
 * Subclasses provide the suspending emit; the value and the result are both Any?.
 */
abstract class PdfEmitter : Emitter<Any?> {
    abstract override suspend fun emit(value: Any?): Any?
}
