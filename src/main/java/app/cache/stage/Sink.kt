/*
 * Abstract Emitter over Any?; subclasses implement emit, which may return null.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

abstract class Sink : Emitter<Any?> {
    public abstract override fun emit(value: Any?, element: CoroutineContext.Element): Any?
}
