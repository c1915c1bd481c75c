package runtime.support.functions

typealias UnitFactory<P1, P2, R> = Function2<P1, P2, R>
typealias Inner = Function<*>
typealias Callback = Function<*>
typealias Pair2 = Function<*>
