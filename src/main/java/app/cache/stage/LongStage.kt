/*
 * Abstract Handler2 typed to Long, though apply still takes a star-projected Sink.
 */
package app.cache.stage

import kotlin.coroutines.Continuation
import runtime.scope.Sink

abstract class LongStage : Handler2<Long> {
    abstract override fun apply(sink: Sink<*>, scope: Continuation<*>): Any?
}
