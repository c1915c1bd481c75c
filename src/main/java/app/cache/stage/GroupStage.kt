package app.cache.stage

import runtime.scope.Sink
import runtime.scope.UnitScope
import runtime.support.functions.Inner

/**
 * Reading items or callback before they are assigned throws UninitializedPropertyAccessException.
 */
abstract class GroupStage : Handler2<Any?> {
    lateinit var items: Array<Handler2<Any?>>
    lateinit var callback: Inner

    abstract override fun apply(sink: Sink<*>, scope: UnitScope<*>): Any?
}
