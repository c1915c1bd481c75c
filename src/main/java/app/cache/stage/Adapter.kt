/*
 * Abstract Transform over Any?; each concrete subclass must implement transform and may return
 * null.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

public abstract class Adapter : Transform<Any?> {
    public abstract override fun transform(emitter: Emitter<Any?>, element: CoroutineContext.Element): Any?
}
