/*
 * Abstract Emitter over Any?; emit is redeclared abstract and must be overridden by subclasses.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

abstract class Relay : Emitter<Any?> {
    public abstract override fun emit(value: Any?, element: CoroutineContext.Element): Any?
}
