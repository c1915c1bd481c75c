package app.cache.stage

/**
 * Binds the Emitter type to Any? and leaves emit abstract and suspending.
 */
abstract class YamlEmitter : Emitter<Any?> {
    abstract override suspend fun emit(value: Any?): Any?
}
