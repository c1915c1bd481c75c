/*
 * Receives WeChat SDK callbacks: handleIntent passes the launching intent on to onReq or onResp.
 * onNewIntent does the same for an intent that reaches a running instance, after storing it with
 * setIntent. onResp passes only a successful auth code to WxLoginHelper. It closes the screen
 * after every response, including failures and cancellations.
 */
package com.hbzs.samecity.tcxzsc.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.wxauth.login.WxLoginHelper
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) WxLoginHelper.wxLogin(this, resp.code)
        finish()
    }
}
