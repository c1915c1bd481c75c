/*
 * Declares one abstract suspend hook that is handed an Emitter of T.
 */
package app.cache.stage

abstract class Callback<T> {
    abstract suspend fun emitInto(emitter: Emitter<T>)
}
