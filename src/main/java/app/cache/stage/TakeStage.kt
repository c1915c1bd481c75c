package app.cache.stage

import runtime.scope.Sink
import runtime.scope.UnitScope

abstract class TakeStage : Handler2<Any?> {
    /**
     * Implementations must supply apply, whose nullable result may be null.
     */
    abstract override fun apply(sink: Sink<*>, scope: UnitScope<*>): Any?
}
