/*
 * Abstract Emitter, public by Kotlin default; concrete subclasses define emit for values and
 * elements.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

abstract class Source : Emitter<Any?> {
    public abstract override fun emit(value: Any?, element: CoroutineContext.Element): Any?
}
