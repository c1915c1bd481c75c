/*
 * Abstract Emitter over Any?; each subclass supplies emit, whose return value is nullable.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

public abstract class Logger : Emitter<Any?> {
    public abstract override fun emit(value: Any?, element: CoroutineContext.Element): Any?
}
