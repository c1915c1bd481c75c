/*
 * Abstract Emitter over Any?; subclasses must implement emit with a value and context element.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

public abstract class Merger : Emitter<Any?> {
    public abstract override fun emit(value: Any?, element: CoroutineContext.Element): Any?
}
