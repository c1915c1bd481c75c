/*
 * Sets up dependency modules and the WeChat API client in initialize. Two Koin modules are
 * appended to the shared AppModules list: one declares LoginViewModel and the other the
 * repositories. initWxApi then creates and registers the IWXAPI client held in api, and listens
 * for a broadcast that triggers registration again.
 */
package com.share.wechat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.auth.sms.AuthRepository
import app.di.modules.AppModules
import com.app.dialog2.BaseContentProvider
import com.quararo.login.LoginViewModel
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

class WeChatInitializer:BaseContentProvider() {


    /**
     * Stays null until initWxApi runs, so each use goes through a safe call.
     */
    private var api: IWXAPI? = null

    override fun initialize() {
        AppModules.getModules().add(module {
            viewModel { LoginViewModel(get()) }
        })
        AppModules.getModules().add(module {
            single { AuthRepository() }
            single { app.login.repository.LoginRepository(get()) }
        })

        initWxApi()
    }




    fun initWxApi() {
        // The third argument, true, asks the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)
        api?.registerApp("YOUR_WECHAT_APP_ID")
        // WeChat asks apps to register again when it refreshes its app list
        val appReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                api?.registerApp("YOUR_WECHAT_APP_ID")
            }
        }
        // If context is null, no receiver is registered and refresh broadcasts won't re-register
        // the app.
        context?.registerReceiver(appReceiver, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))


    }

}
