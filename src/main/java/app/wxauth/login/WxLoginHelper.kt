/*
 * Trades a WeChat authorization code for a login session on a main-thread coroutine, saves the
 * returned token and profile fields to KeyValueStore, and posts the outcome as an EventBus tagged
 * event. A user without a phone number is sent to the phone-binding screen before the calling
 * activity finishes.
 */
package app.wxauth.login

import android.app.Activity
import android.content.Intent
import com.app.login.BindPhoneActivity

import com.lorreno.model.TaggedData

import org.greenrobot.eventbus.EventBus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.auth.sms.AuthSession
import courier.Factory.Callback.KeyValueStore
import app.Factory.Callback.ToastUtil
import common.util.tools.DeviceUtils

object WxLoginHelper {
    fun wxLogin(activity: Activity, code: String) {
        val params = mutableMapOf<String, Any>()
        params["appSource"] = "tcxzsc"
        params["reqAppSource"] = "tcxzsc"
        params["deviceId"] = DeviceUtils.getUniqueDeviceId()

        CoroutineScope(Dispatchers.Main).launch {
            try {
                val apiService = AuthSession(1).getApi()
                val result = apiService.wxAuth(params, code)
                if (result.code == 200 && result.data != null) {
                    val data = result.data
                    // A 200 reply without a token is a failure: nothing is stored and the activity
                    // stays open.
                    if (data == null || data.token.isNullOrEmpty()) {
                        EventBus.getDefault().post(TaggedData("wx_login_fail"))
                    } else {
                        // 登录成功，保存用户信息
                        KeyValueStore.put("login_token", data.token)
                        KeyValueStore.put("is_login", true)
                        KeyValueStore.put("login_phone", data.phoneNumber)
                        KeyValueStore.put("login_name", data.nickname)
                        KeyValueStore.put("login_wechat", data.wxNumber)
                        KeyValueStore.put("login_picture", data.headPicture)
                        KeyValueStore.put("REGISTRATION_ID", data.jiguangId)

                        EventBus.getDefault().post(TaggedData("wx_login_success"))
                        // The code is forwarded under "wxLoginUuid"; finish runs whether or not
                        // binding starts.
                        if (data.phoneNumber.isNullOrEmpty()) activity.startActivity(Intent(activity, BindPhoneActivity::class.java).putExtra("wxLoginUuid", code))
                        activity.finish()
                    }
                } else {
                    // Non-200 codes or null data only show the server message, posting no event.
                    ToastUtil.show(result.message)
                }
            } catch (e: Exception) {
                // Any thrown exception shows a fixed message and posts no event.
                ToastUtil.show("微信登录失败")
            }
        }
    }
}
