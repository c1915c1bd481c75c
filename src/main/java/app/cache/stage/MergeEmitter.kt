package app.cache.stage

import runtime.scope.Sink
import runtime.scope.UnitScope

abstract class MergeEmitter : Sink<Any?> {
    /**
     * The non-null return type means implementations can never return null.
     */
    abstract override fun emit(value: Any?, scope: UnitScope<*>): Any
}
