/*
 * Abstract Emitter over Any?; subclasses implement emit, which takes a value and a context
 * element.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

abstract class Bridge : Emitter<Any?> {
    public abstract override fun emit(value: Any?, element: CoroutineContext.Element): Any?
}
