package app.cache.stage

/**
 * Leaves invoke abstract and suspending; it accepts any emitter and returns Any?.
 */
abstract class FilterApplier : Handler2<Any?> {
    abstract override suspend fun invoke(emitter: Emitter<*>): Any?
}
