/*
 * Runs a login screen that offers WeChat sign-in, guarded by an agreement checkbox, and a link to
 * phone login. initView wires the views and registers with EventBus, and onDestroy unregisters it.
 * Two paths close this screen with result 200: a "wx_login_success" event, or a child activity
 * that returns 200. The checkbox's selected state holds the agreement choice. initView resets it
 * to unselected, each tap toggles it, and checkAgreement reads it before WeChat auth is launched.
 */
package com.app.login

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.text.span.LinkifyTextBuilder
import com.hbzs.samecity.tcxzsc.login.R
import com.app.dialog2.BaseProgressActivity
import com.lorreno.model.TaggedData
import app.Factory.Callback.StatusBarUtil
import app.Factory.Callback.ActionCallbackHolder
import app.Factory.Callback.ToastUtil
import app.web.Callback.WebActivity
import common.wechat.core.WechatAuthLauncher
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginMsg: TaggedData) {
        when (loginMsg.tag) {
            "wx_login_success" -> {
                setResult(200)
                finish()
            }
        }
    }

    /**
     * Only resultCode is checked, not requestCode, so any child that returns 200 closes this
     * screen. The same 200 is passed on to whoever opened it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 200) {
            setResult(200)
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wechat_login
    }

    override fun initData() {

    }

    /**
     * Returns the checkbox's selected state and shows the toast only when it is unselected. The
     * caller uses the return value to decide whether login goes ahead.
     */
    fun checkAgreement(): Boolean {
        if (!login_iv_select_agree.isSelected) {
            ToastUtil.show("登录需要同意用户协议")
        }
        return login_iv_select_agree.isSelected
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.fitTitleBar(this, login_rl_top)
        StatusBarUtil.setStatusBarMode(this)

        // The registration made here is undone in onDestroy, so events arrive only while this
        // activity lives between those two calls.
        EventBus.getDefault().register(this)
        login_iv_back.setOnClickListener { finish() }
        login_iv_select_agree.isSelected = false
        // Builds the agreement line from four appended segments. A setColor and a setClickableSpan
        // call are chained right after each bracketed title, and their clicks open WebActivity
        // with "privacy_agreement" or "user_agreement".
        LinkifyTextBuilder.from(login_tv_agreement)
            .append("我已阅读并同意").append("《隐私政策》").setColor(Color.parseColor("#FF7C14"))
            .setClickableSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebActivity.open(this@LoginActivity2, "privacy_agreement", "隐私政策")
                }

                // Paints the link text with colorAccent and removes the underline, replacing the
                // default link styling.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.colorAccent)
                    ds.isUnderlineText = false
                }
            })
            .append("和").append("《用户协议》").setColor(Color.parseColor("#FF7C14"))
            .setClickableSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebActivity.open(this@LoginActivity2, "user_agreement", "用户协议")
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
        ActionCallbackHolder.bindClick(login_tv_btn, object : ActionCallbackHolder.ClickListener {
            override fun onClick() {
                // The agreement is checked on every tap; while it is unchecked only the
                // agreement toast shows and login does not start.
                if (!checkAgreement()) {
                    return
                }
                WechatAuthLauncher.instance.start(this@LoginActivity2)
            }
        })
        // Request code 200 matches what onActivityResult expects. When phone login finishes with
        // 200, this screen also closes with 200.
        login_tv_phone_login.setOnClickListener { startActivityForResult(Intent(this, LoginActivity::class.java), 200) }

    }
}
