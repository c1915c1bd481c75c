/*
 * Redeclares emit as abstract, so each concrete subclass must implement it for nullable values.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

abstract class Buffer : Emitter<Any?> {
    public abstract override fun emit(value: Any?, element: CoroutineContext.Element): Any?
}
