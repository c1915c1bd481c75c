/*
 * Starts a WeChat login with scope snsapi_userinfo, or shows a toast and stops when WeChat is not
 * installed. A new API object is created on every call, and the single launcher instance is
 * created lazily.
 */
package common.wechat.core

import android.app.Activity
import app.Factory.Callback.ToastUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WechatAuthLauncher private constructor() {
    fun start(activity: Activity) {
        val api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true)
        if (!api.isWXAppInstalled) {
            ToastUtil.show("您还未安装微信客户端")
            return
        }
        api.sendReq(SendAuth.Req().apply { scope = "snsapi_userinfo" })
    }

    companion object {
        val instance by lazy { WechatAuthLauncher() }
    }
}
