/*
 * Abstract Handler2 base whose apply receives a sink and a Continuation and may return null.
 */
package app.cache.stage

import kotlin.coroutines.Continuation
import runtime.scope.Sink

abstract class FoldStage : Handler2<Any?> {
    abstract override fun apply(sink: Sink<*>, scope: Continuation<*>): Any?
}
