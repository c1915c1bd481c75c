/*
 * Abstract Sink base for nullable values, leaving emit and its non-null result to subclasses.
 */
package app.cache.stage

import kotlin.coroutines.Continuation
import runtime.scope.Sink

abstract class PairEmitter : Sink<Any?> {
    abstract override fun emit(value: Any?, scope: Continuation<*>): Any
}
