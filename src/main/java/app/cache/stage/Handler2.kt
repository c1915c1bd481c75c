package app.cache.stage

import kotlin.coroutines.Continuation
import runtime.scope.Sink

interface Handler2<T> {
    /**
     * Can suspend its caller; the result is untyped, so callers must cast it.
     */
    suspend fun invoke(emitter: Emitter<*>): Any?

    fun apply(sink: Sink<*>, scope: Continuation<*>): Any?
}
