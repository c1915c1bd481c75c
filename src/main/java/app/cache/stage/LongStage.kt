package app.cache.stage

import runtime.scope.Sink
import runtime.scope.UnitScope

/**
 * Although typed for Long, apply accepts any sink and may return null.
 */
abstract class LongStage : Handler2<Long> {
    abstract override fun apply(sink: Sink<*>, scope: UnitScope<*>): Any?
}
