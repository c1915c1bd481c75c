/*
 * Abstract Transform, public by Kotlin default, which leaves transform for subclasses to
 * implement.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

abstract class Switcher : Transform<Any?> {
    public abstract override fun transform(emitter: Emitter<Any?>, element: CoroutineContext.Element): Any?
}
