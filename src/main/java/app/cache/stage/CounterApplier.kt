package app.cache.stage

/**
 * Implements Handler2 with an Int type argument, leaving the suspending invoke abstract.
 */
abstract class CounterApplier : Handler2<Int> {
    abstract override suspend fun invoke(emitter: Emitter<*>): Any?
}
