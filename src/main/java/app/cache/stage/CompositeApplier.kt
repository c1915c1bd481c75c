package app.cache.stage

abstract class CompositeApplier : Handler2<Any?> {
    /**
     * Reading either lateinit field before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var handlers: Array<Handler2<Any?>>
    lateinit var pair: u30e7u3089u30a5u3089u3043u30b5u3093u30b5u30a5.u3093u30d6u30a5u3064u3043u3064u3043u30b5u3089u3093.u30e7u3089u30a5u30a5u3043.u3089u3093u3073u3093u30d6u3089
    abstract override suspend fun invoke(emitter: Emitter<*>): Any?
}
