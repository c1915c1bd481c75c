/*
 * Abstract Transform over Any?; each concrete subclass must implement transform, whose result is
 * nullable.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

public abstract class Transformer : Transform<Any?> {
    public abstract override fun transform(emitter: Emitter<Any?>, element: CoroutineContext.Element): Any?
}
