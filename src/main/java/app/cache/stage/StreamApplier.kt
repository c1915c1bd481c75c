package app.cache.stage

/**
 * Holds lateinit handlers and a function that throw if read before assignment; invoke stays
 * abstract.
 */
abstract class StreamApplier : Handler2<Any?> {
    lateinit var handlers: Array<Handler2<Any?>>
    lateinit var internalValue: Function<*>
    abstract override suspend fun invoke(emitter: Emitter<*>): Any?
}
