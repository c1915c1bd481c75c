/*
 * Exposes the package's modules value through one accessor, AppModules.getModules.
 */
package app.di.modules

object AppModules {
    fun getModules() = modules
}
