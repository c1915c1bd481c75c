/*
 * Abstract Handler2 carrying lateinit items and callback; reading either before assignment throws
 * UninitializedPropertyAccessException.
 */
package app.cache.stage

import kotlin.coroutines.Continuation
import runtime.scope.Sink

abstract class GroupStage : Handler2<Any?> {
    lateinit var items: Array<Handler2<Any?>>
    lateinit var callback: Function<*>

    abstract override fun apply(sink: Sink<*>, scope: Continuation<*>): Any?
}
