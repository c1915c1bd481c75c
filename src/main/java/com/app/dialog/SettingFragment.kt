/*
 * Wires each settings row to an action. Every click builds a fresh action object with this
 * fragment and calls it through its invoke operator, so nothing is held between clicks.
 */
package com.app.dialog

import android.os.Handler
import android.os.Looper
import app.ui.dialog.RevokePrivacyDialog
import com.app.dialog2.BaseFragment
import com.hbzs.samecity.tcxzsc.base.R
import kotlinx.android.synthetic.main.fragment_setting.*

class SettingFragment : BaseFragment() {
    val handler = Handler(Looper.getMainLooper())
    // finishAffinity closes the host activity and the activities directly below it in the same
    // task that share its affinity.
    val exitAppTask = Runnable { activity?.finishAffinity() }
    var revokeDialog: RevokePrivacyDialog? = null

    override fun getLayoutId() = R.layout.fragment_setting

    override fun initData() {}

    override fun initViews() {
        setting_tv_user_agreement.setOnClickListener { UserAgreementAction(this)() }
        setting_tv_privacy.setOnClickListener { PrivacyAgreementAction(this)() }
        setting_tv_info_list.setOnClickListener { PersonalInfoListAction(this)() }
        setting_tv_sdk_list.setOnClickListener { SdkListAction(this)() }
        setting_tv_feedback.setOnClickListener { FeedbackAction(this)() }
        setting_tv_revoke.setOnClickListener { ShowRevokeDialog(this)() }
    }
}
