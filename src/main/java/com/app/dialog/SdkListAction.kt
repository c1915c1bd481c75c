/*
 * Opens the SDK list page in WebActivity, chosen by its key, with a fixed title.
 */
package com.app.dialog

import app.web.Callback.WebActivity

class SdkListAction(private val fragment: SettingFragment) : () -> Unit {
    override fun invoke() {
        WebActivity.open(fragment.requireActivity(), "sdk_list_agreement", "第三方SDK列表")
    }
}
