package app.cache.stage

import runtime.scope.Sink
import runtime.scope.UnitScope
import runtime.support.functions.Pair2

/**
 * Reading parts or callback before they are assigned throws UninitializedPropertyAccessException.
 */
abstract class ZipStage : Handler2<Any?> {
    lateinit var parts: Array<Handler2<Any?>>
    lateinit var callback: Pair2

    abstract override fun apply(sink: Sink<*>, scope: UnitScope<*>): Any?
}
