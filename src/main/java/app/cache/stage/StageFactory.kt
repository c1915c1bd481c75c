package app.cache.stage

import kotlin.coroutines.Continuation
import runtime.scope.Sink

object StageFactory {
    // Builds a stage that runs the given block against each sink it is applied to.
    @JvmStatic
    fun <T> wrap(factory: Function2<in Sink<in T>, in Continuation<in Unit>, out Any?>): Handler2<T> {
        return WrappedStage(factory)
    }
}
