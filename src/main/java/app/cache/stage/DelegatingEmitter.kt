package app.cache.stage

/**
 * Adapts a suspending lambda into a Callback; every emitInto call reruns the block.
 */
class DelegatingEmitter<T>(@JvmField val block: suspend (Emitter<T>) -> Unit) :
    Callback<T>() {

    // Runs the wrapped block against the given emitter.
    override suspend fun emitInto(emitter: Emitter<T>) {
        block(emitter)
    }
}
