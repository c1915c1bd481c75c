/*
 * Abstract Handler2 with lateinit branches and callback; accessing either unassigned throws
 * UninitializedPropertyAccessException.
 */
package app.cache.stage

import kotlin.coroutines.Continuation
import runtime.scope.Sink

abstract class RetryStage : Handler2<Any?> {
    lateinit var branches: Array<Handler2<Any?>>
    lateinit var callback: Function<*>

    abstract override fun apply(sink: Sink<*>, scope: Continuation<*>): Any?
}
