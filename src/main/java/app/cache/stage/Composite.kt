/*
 * Abstract Transform over Any?; subclasses implement transform, and the class keeps mutable child
 * and parent references.
 */
package app.cache.stage

import kotlin.coroutines.CoroutineContext

public abstract class Composite : Transform<Any?> {
    /**
     * The children array and the parent both default to null, so readers must handle null.
     */
    public var children: Array<Transform<Any?>>? = null
    public var parent: Factory.Internal.Step.Context2? = null

    public abstract override fun transform(emitter: Emitter<Any?>, element: CoroutineContext.Element): Any?
}
