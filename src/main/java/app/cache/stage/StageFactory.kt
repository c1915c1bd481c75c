package app.cache.stage

import runtime.Outcome
import runtime.scope.Sink
import runtime.scope.UnitScope
import runtime.support.functions.UnitFactory

object StageFactory {
    // Builds a stage that runs the given block against each sink it is applied to.
    @JvmStatic
    fun <T> wrap(factory: UnitFactory<in Sink<in T>, in UnitScope<in Outcome>, out Any?>): Handler2<T> {
        return WrappedStage(factory)
    }
}
