/*
 * Abstract Transform, public by Kotlin default; subclasses implement transform for an emitter and
 * element.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

abstract class Joiner : Transform<Any?> {
    public abstract override fun transform(emitter: Emitter<Any?>, element: CoroutineContext.Element): Any?
}
