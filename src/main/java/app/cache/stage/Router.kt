/*
 * Abstract Transform over Any? with mutable references to child transforms and to a Context2
 * parent.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

public abstract class Router : Transform<Any?> {
    /**
     * Both fields start null, and any code can reassign them because they are public vars.
     */
    public var children: Array<Transform<Any?>>? = null
    public var parent: Factory.Internal.Step.Context2? = null

    public abstract override fun transform(emitter: Emitter<Any?>, element: CoroutineContext.Element): Any?
}
