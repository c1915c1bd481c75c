/*
 * Abstract Transform over Any?; transform stays abstract, so Mapper itself cannot be instantiated.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

public abstract class Mapper : Transform<Any?> {
    public abstract override fun transform(emitter: Emitter<Any?>, element: CoroutineContext.Element): Any?
}
