/*
 * Abstract Transform over Any?; concrete subclasses supply transform and its nullable result.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

public abstract class Reducer : Transform<Any?> {
    public abstract override fun transform(emitter: Emitter<Any?>, element: CoroutineContext.Element): Any?
}
