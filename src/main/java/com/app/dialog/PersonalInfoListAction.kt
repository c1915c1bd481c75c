/*
 * Opens a web page in WebActivity, chosen by a key, with a fixed title.
 */
package com.app.dialog

import app.web.Callback.WebActivity

class PersonalInfoListAction(private val fragment: SettingFragment) : () -> Unit {
    override fun invoke() {
        WebActivity.open(fragment.requireActivity(), "detailed_list_agreement", "收集个人信息明示清单")
    }
}
