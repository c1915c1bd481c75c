package app.cache.stage

import runtime.scope.Sink
import runtime.scope.UnitScope
import runtime.support.functions.Callback

/**
 * Reading stages or callback before they are assigned throws UninitializedPropertyAccessException.
 */
abstract class StageChain : Handler2<Any?> {
    lateinit var stages: Array<Handler2<Any?>>
    lateinit var callback: Callback

    abstract override fun apply(sink: Sink<*>, scope: UnitScope<*>): Any?
}
