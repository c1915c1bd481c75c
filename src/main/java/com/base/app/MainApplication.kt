/*
 * Starts the app: it publishes itself as instance, starts Koin with the app's modules, then sets
 * up ARouter. instance is set first because DeviceUtils, NetworkUtils and KeyValueStore read it,
 * and they fail on an uninitialized lateinit if called before this runs.
 */
package com.base.app

import android.app.Application
import app.di.modules.AppModules
import com.alibaba.android.arouter.launcher.ARouter
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

open class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        startKoin {
            androidContext(this@MainApplication)
            modules(AppModules.getModules())
        }
        initRouter()
    }

    // ARouter reads its route classes from this cache when the version matches, so it never scans the dex.
    private fun initRouter() {
        val info = packageManager.getPackageInfo(packageName, 0)
        // Each name becomes ARouter$$<name> in the routes package, and routes of a group left out
        // of this list are not loaded. The backslash keeps Kotlin from reading $ as a template.
        val routes = listOf("Root\$\$app", "Providers\$\$app", "Root\$\$arouterapi", "Providers\$\$arouterapi")
        getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
            .putStringSet("ROUTER_MAP", routes.map { "com.alibaba.android.arouter.routes.ARouter\$\$$it" }.toSet())
            .putString("LAST_VERSION_NAME", info.versionName)
            .putInt("LAST_VERSION_CODE", info.versionCode)
            .apply()
        ARouter.init(this)
    }

    companion object {
        lateinit var instance: MainApplication
    }
}
