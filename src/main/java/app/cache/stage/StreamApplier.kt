package app.cache.stage

abstract class StreamApplier : Handler2<Any?> {
    /**
     * Reading handlers or internalValue before assignment throws
     * UninitializedPropertyAccessException, since both are lateinit.
     */
    lateinit var handlers: Array<Handler2<Any?>>
    lateinit var internalValue: u30e7u3089u30a5u3089u3043u30b5u3093u30b5u30a5.u3093u30d6u30a5u3064u3043u3064u3043u30b5u3089u3093.u30e7u3089u30a5u30a5u3043.u3093u30d6u30a5u3064u3043u3064u3043u30b5u3089u3093
    abstract override suspend fun invoke(emitter: Emitter<*>): Any?
}
