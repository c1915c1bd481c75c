/*
 * Declares one method, emit, which takes a value and a Continuation and returns Any.
 */
package runtime.scope

import kotlin.coroutines.Continuation

interface Sink<T> {
    fun emit(value: T, scope: Continuation<*>): Any
}
