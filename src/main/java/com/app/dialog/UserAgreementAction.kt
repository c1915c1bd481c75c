/*
 * Logs an analytics event, then opens the user agreement page in WebActivity by key and title.
 */
package com.app.dialog

import com.umeng.analytics.MobclickAgent
import app.web.Callback.WebActivity

class UserAgreementAction(private val fragment: SettingFragment) : () -> Unit {
    override fun invoke() {
        MobclickAgent.onEvent(fragment.requireActivity(), "yhxy")
        WebActivity.open(fragment.requireActivity(), "user_agreement", "用户协议")
    }
}
