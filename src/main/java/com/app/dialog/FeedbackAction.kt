package com.app.dialog

import com.umeng.analytics.MobclickAgent
import nav.core.activity.internals.Navigation

class FeedbackAction(private val fragment: SettingFragment) : () -> Unit {
    override fun invoke() {
        // Throws IllegalStateException if the fragment is detached when this runs.
        MobclickAgent.onEvent(fragment.requireActivity(), "yjfk")
        Navigation.startActivity(fragment.requireActivity(), FeedbackActivity::class.java)
    }
}
