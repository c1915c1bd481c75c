/*
 * Logs an analytics event, then starts FeedbackActivity from the fragment's activity with no
 * extras.
 */
package com.app.dialog

import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.internals.AnkoInternals

class FeedbackAction(private val fragment: SettingFragment) : () -> Unit {
    override fun invoke() {
        MobclickAgent.onEvent(fragment.requireActivity(), "yjfk")
        AnkoInternals.internalStartActivity(fragment.requireActivity(), FeedbackActivity::class.java, arrayOf())
    }
}
