package app.cache.stage

/**
 * Declares the abstract suspending emit, which takes and returns an untyped nullable value.
 */
abstract class XmlEmitter : Emitter<Any?> {
    abstract override suspend fun emit(value: Any?): Any?
}
