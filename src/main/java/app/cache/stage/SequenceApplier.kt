package app.cache.stage

/**
 * Holds lateinit handlers and a two-argument function that must be set before reading; invoke is
 * abstract.
 */
abstract class SequenceApplier : Handler2<Any?> {
    lateinit var handlers: Array<Handler2<Any?>>
    lateinit var context: Function2<*, *, *>
    abstract override suspend fun invoke(emitter: Emitter<*>): Any?
}
