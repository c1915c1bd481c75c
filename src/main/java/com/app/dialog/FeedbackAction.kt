package com.app.dialog

import com.umeng.analytics.MobclickAgent
import lib.extensions.navigation.internals.ActivityRouter

class FeedbackAction(private val fragment: SettingFragment) : () -> Unit {
    override fun invoke() {
        // Throws IllegalStateException if the fragment is detached when this runs.
        MobclickAgent.onEvent(fragment.requireActivity(), "yjfk")
        ActivityRouter.start(fragment.requireActivity(), FeedbackActivity::class.java)
    }
}
