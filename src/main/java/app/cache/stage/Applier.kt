/*
 * Leaves the suspending invoke over any emitter abstract, returning an untyped result.
 */
package app.cache.stage

abstract class Applier : Handler2<Any?> {
    abstract override suspend fun invoke(emitter: Emitter<*>): Any?
}
