/*
 * Wraps a two-argument function as a Handler2: apply casts the sink and continuation and calls it,
 * while invoke always throws UnsupportedOperationException.
 */
package app.cache.stage

import kotlin.coroutines.Continuation
import runtime.scope.Sink

internal class WrappedStage<T>(private val factory: Function2<in Sink<in T>, in Continuation<in Unit>, out Any?>) : Handler2<T> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(sink: Sink<*>, scope: Continuation<*>): Any? = factory(sink as Sink<in T>, scope as Continuation<in Unit>)

    override suspend fun invoke(emitter: Emitter<*>): Any? = throw UnsupportedOperationException()
}
