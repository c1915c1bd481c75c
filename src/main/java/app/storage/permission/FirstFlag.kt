package app.storage.permission

object FirstFlag {
    /**
     * Mutable, so a reassignment is seen by every reader in the process.
     */
    var isFirst1 = "isFirst1"
    val FIRST_RESUME get() = isFirst1
    const val KEY = "isFirst"
    @JvmField
    var currentPageMessage = ""
}
