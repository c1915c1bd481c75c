package app.cache.stage

/**
 * Declares an abstract suspending emit that takes and returns any nullable value.
 */
abstract class MarkdownEmitter : Emitter<Any?> {
    abstract override suspend fun emit(value: Any?): Any?
}
