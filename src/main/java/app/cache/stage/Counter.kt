/*
 * Abstract Emitter over Any?; concrete subclasses decide what emit does and what it returns.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

public abstract class Counter : Emitter<Any?> {
    public abstract override fun emit(value: Any?, element: CoroutineContext.Element): Any?
}
