package app.cache.stage

import runtime.Outcome
import runtime.scope.Sink
import runtime.scope.UnitScope
import runtime.support.functions.UnitFactory

internal class WrappedStage<T>(private val factory: UnitFactory<in Sink<in T>, in UnitScope<in Outcome>, out Any?>) : Handler2<T> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(sink: Sink<*>, scope: UnitScope<*>): Any? = factory(sink as Sink<in T>, scope as UnitScope<in Outcome>)

    override suspend fun invoke(emitter: Emitter<*>): Any? = throw UnsupportedOperationException()
}
