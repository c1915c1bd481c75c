/*
 * One-method interface that maps an Emitter and a coroutine context element to an untyped result.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

interface Transform<T> {
    fun transform(emitter: Emitter<T>, element: CoroutineContext.Element): Any?
}
