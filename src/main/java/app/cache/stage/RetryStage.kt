package app.cache.stage

import runtime.scope.Sink
import runtime.scope.UnitScope
import runtime.support.functions.Inner

/**
 * Reading branches or callback before they are assigned throws
 * UninitializedPropertyAccessException.
 */
abstract class RetryStage : Handler2<Any?> {
    lateinit var branches: Array<Handler2<Any?>>
    lateinit var callback: Inner

    abstract override fun apply(sink: Sink<*>, scope: UnitScope<*>): Any?
}
