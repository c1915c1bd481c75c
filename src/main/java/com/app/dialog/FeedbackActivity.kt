/*
 * Collects feedback text and an optional contact, sends them through FeedbackViewModel and closes
 * the screen on success. initView must run before any click, because it fetches the Koin-provided
 * view model and attaches the observers that submit relies on. submit rejects blank content on the
 * device. Otherwise the request also carries the device id, a fixed app source and the installed
 * version name. A success message is toasted and the screen finishes, while an error is only
 * toasted, so the user can retry.
 */
package com.app.dialog

import android.os.Bundle
import app.Factory.Callback.StatusBarUtil
import app.Factory.Callback.ToastUtil
import com.app.dialog2.BaseProgressActivity
import com.app.ui.FeedbackViewModel
import com.hbzs.samecity.tcxzsc.base.R
import com.lorreno.model.FeedbackRequest
import common.util.tools.DeviceUtils
import kotlinx.android.synthetic.main.activity_feedback.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeedbackActivity : BaseProgressActivity() {
    private lateinit var viewModel: FeedbackViewModel

    override fun getLayoutId() = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.fitTitleBar(this, feedback_rl_top)
        viewModel = getViewModel()
        viewModel.feedbackResult.observe(this) {
            ToastUtil.show(it)
            finish()
        }
        viewModel.errorMessage.observe(this) { ToastUtil.show(it) }
        feedback_tv_back.setOnClickListener { finish() }
        feedback_tv_submit.setOnClickListener { submit() }
    }

    override fun initData() {}

    private fun submit() {
        // Trimming first means input made only of spaces counts as empty and never reaches the
        // view model.
        val content = feedback_et_content.text.toString().trim()
        if (content.isEmpty()) {
            ToastUtil.show("请输入反馈内容")
            return
        }
        viewModel.feedback(FeedbackRequest().apply {
            deviceId = DeviceUtils.getUniqueDeviceId()
            appSource = "tcxzsc"
            appVersion = packageManager.getPackageInfo(packageName, 0).versionName
            contactInformation = feedback_et_contact.text.toString().trim()
            this.content = content
        })
    }
}
