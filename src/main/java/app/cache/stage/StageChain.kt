/*
 * Abstract Handler2 holding lateinit stages and callback, which must be assigned before either is
 * read.
 */
package app.cache.stage

import kotlin.coroutines.Continuation
import runtime.scope.Sink

abstract class StageChain : Handler2<Any?> {
    lateinit var stages: Array<Handler2<Any?>>
    lateinit var callback: Function<*>

    abstract override fun apply(sink: Sink<*>, scope: Continuation<*>): Any?
}
