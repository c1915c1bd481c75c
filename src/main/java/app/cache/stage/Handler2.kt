package app.cache.stage

import runtime.scope.Sink
import runtime.scope.UnitScope

interface Handler2<T> {
    suspend fun invoke(emitter: Emitter<*>): Any?

    fun apply(sink: Sink<*>, scope: UnitScope<*>): Any?
}
