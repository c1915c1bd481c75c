package app.cache.stage

/**
 * Leaves the suspending invoke abstract for subclasses, taking any emitter and returning Any?.
 */
abstract class ChainApplier : Handler2<Any?> {
    abstract override suspend fun invoke(emitter: Emitter<*>): Any?
}
