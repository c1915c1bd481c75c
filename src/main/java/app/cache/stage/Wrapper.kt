/*
 * Abstract Transform, public by Kotlin default; subclasses supply transform for an emitter and
 * context element.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

abstract class Wrapper : Transform<Any?> {
    public abstract override fun transform(emitter: Emitter<Any?>, element: CoroutineContext.Element): Any?
}
