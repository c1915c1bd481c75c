/*
 * Abstract Emitter, public by Kotlin default, which leaves emit for subclasses to implement.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

abstract class Printer : Emitter<Any?> {
    public abstract override fun emit(value: Any?, element: CoroutineContext.Element): Any?
}
