package app.cache.stage

import kotlin.coroutines.CoroutineContext

/**
 * Accepts values through a suspending emit, or a non-suspending emit given a context element.
 */
interface Emitter<T> {
    suspend fun emit(value: T): Any?

    fun emit(value: T, element: CoroutineContext.Element): Any?
}
