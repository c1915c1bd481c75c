package app.cache.stage

/**
 * Declares emit as abstract and suspending, taking and returning any nullable value.
 */
abstract class CsvEmitter : Emitter<Any?> {
    abstract override suspend fun emit(value: Any?): Any?
}
