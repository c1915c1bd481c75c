/*
 * Abstract Handler2 with lateinit parts and callback; reading either before assignment throws.
 */
package app.cache.stage

import kotlin.coroutines.Continuation
import runtime.scope.Sink

abstract class ZipStage : Handler2<Any?> {
    lateinit var parts: Array<Handler2<Any?>>
    lateinit var callback: Function<*>

    abstract override fun apply(sink: Sink<*>, scope: Continuation<*>): Any?
}
