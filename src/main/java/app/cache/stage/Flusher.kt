/*
 * Abstract Transform over Any?; the nullable result of transform is left entirely to subclasses.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

public abstract class Flusher : Transform<Any?> {
    public abstract override fun transform(emitter: Emitter<Any?>, element: CoroutineContext.Element): Any?
}
