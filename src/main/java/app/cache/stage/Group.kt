/*
 * Abstract Transform over Any? holding child transforms, with its parent link typed Pair2 rather
 * than Context2.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

public abstract class Group : Transform<Any?> {
    /**
     * Null until assigned.
     */
    public var children: Array<Transform<Any?>>? = null
    public var parent: Factory.Internal.Step.Pair2? = null

    public abstract override fun transform(emitter: Emitter<Any?>, element: CoroutineContext.Element): Any?

}
