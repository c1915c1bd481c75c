package app.storage.permission

object FirstFlag {
    var firstResumeKey = "isFirst1"
    /**
     * Computed on every read, so reassigning firstResumeKey changes FIRST_RESUME.
     */
    val FIRST_RESUME get() = firstResumeKey
    const val KEY = "isFirst"
    @JvmField
    var currentPageMessage = ""
}
