/*
 * Logs an analytics event, then opens the privacy agreement page in WebActivity by its key and
 * title.
 */
package com.app.dialog

import com.umeng.analytics.MobclickAgent
import app.web.Callback.WebActivity

class PrivacyAgreementAction(private val fragment: SettingFragment) : () -> Unit {
    override fun invoke() {
        MobclickAgent.onEvent(fragment.requireActivity(), "ysxy")
        WebActivity.open(fragment.requireActivity(), "privacy_agreement", "隐私协议")
    }
}
