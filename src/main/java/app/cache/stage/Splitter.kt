/*
 * Abstract Transform over Any?; transform gets an emitter and a context element and is
 * subclass-defined.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

abstract class Splitter : Transform<Any?> {
    public abstract override fun transform(emitter: Emitter<Any?>, element: CoroutineContext.Element): Any?
}
