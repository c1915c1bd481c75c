package com.app.login

import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.widget.text.LinkifyTextBuilder
import com.hbzs.samecity.tcxzsc.login.R
import com.app.dialog2.BaseProgressActivity
import com.lorreno.model.TaggedData
import common.ui.core.PdfEmitter
import common.ui.core.PermissionDialog
import common.ui.core.ToastUtil
import common.web.core.Emitter
import common.wechat.core.Function
import kotlinx.android.synthetic.main.activity_wechat_login.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/login/main")
class LoginActivity2 : BaseProgressActivity() {
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery lets finish() run on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginMsg: TaggedData) {
        when (loginMsg.tag) {
            "wx_login_success" -> {
                // Result code 200 tells the caller the login succeeded; other tags are ignored and
                // the screen stays open.
                setResult(200)
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wechat_login
    }

    override fun initData() {

    }

    fun checkAgreement(): Boolean {
        if (!login_iv_select_agree.isSelected) {
            ToastUtil.show("登录需要同意用户协议")
        }
        return login_iv_select_agree.isSelected
    }

    override fun initView(savedInstanceState: Bundle?) {
        PdfEmitter.instance.setup(this, login_rl_top)
        PdfEmitter.instance.initFor(this)

        // This registration is undone in onDestroy; both are needed so the bus holds no finished
        // activity.
        EventBus.getDefault().register(this)
        login_iv_back.setOnClickListener { finish() }
        // Agreement starts unchecked on every view creation, so the user must tick it each time.
        login_iv_select_agree.isSelected = false
        LinkifyTextBuilder.from(login_tv_agreement)
            .append("我已阅读并同意").append("《隐私政策》").color(Color.parseColor("#FF7C14"))
            .span(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Emitter.instance.start(this@LoginActivity2, "privacy_agreement", "隐私政策")
                }

                // Both spans draw the link in colorAccent with no underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.colorAccent)
                    ds.isUnderlineText = false
                }
            })
            .append("和").append("《用户协议》").color(Color.parseColor("#FF7C14"))
            .span(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Emitter.instance.start(this@LoginActivity2, "user_agreement", "用户协议")
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.colorAccent)
                    ds.isUnderlineText = false
                }
            }).build()



        login_iv_select_agree.setOnClickListener {
            login_iv_select_agree.isSelected = !login_iv_select_agree.isSelected
        }
        PermissionDialog.instance.show(login_tv_btn, object : PermissionDialog.Callback() {
            override fun onGranted() {
                // The agreement is checked only after permission is granted, so a refused
                // permission never shows the agreement toast.
                if (!checkAgreement()) {
                    return
                }
                Function.instance.start(this@LoginActivity2)
            }
        })

    }
}
