/*
 * Abstract Emitter over Any?; subclasses provide emit, taking a nullable value and a context
 * element.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

public abstract class Tracer : Emitter<Any?> {
    public abstract override fun emit(value: Any?, element: CoroutineContext.Element): Any?
}
