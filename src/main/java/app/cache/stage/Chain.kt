/*
 * Abstract Transform over Any? that also holds publicly settable links to child transforms and to
 * a Context2 parent.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

public abstract class Chain : Transform<Any?> {
    /**
     * Both links start null and stay null until something assigns them.
     */
    public var children: Array<Transform<Any?>>? = null
    public var parent: Factory.Internal.Step.Context2? = null

    public abstract override fun transform(emitter: Emitter<Any?>, element: CoroutineContext.Element): Any?
}
