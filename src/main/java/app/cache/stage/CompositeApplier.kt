package app.cache.stage

/**
 * Holds lateinit handlers and a function that throw if read before assignment; invoke is abstract.
 */
abstract class CompositeApplier : Handler2<Any?> {
    lateinit var handlers: Array<Handler2<Any?>>
    lateinit var pair: Function<*>
    abstract override suspend fun invoke(emitter: Emitter<*>): Any?
}
